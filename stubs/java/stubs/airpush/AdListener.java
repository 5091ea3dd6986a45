// Stand-in for the video SDK's listener interface that AirPushVideoAdapter implements by reflection (a proxy over
// AirPushListenerHandler); the config ration's key names this package. Only the callbacks the adapter handles.
package stubs.airpush;

public interface AdListener {
    void onAdCached(Object adType);

    void noAdAvailableListener();

    void onAdError(String message);

    void onSDKIntegrationError(String message);

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();
}
