/*
 * Keeps an ordered list of configuration entries and hands out one of them. getCurConfigData reads
 * at a static index shared by all instances and clamps that index to the last element. popConfig
 * either trims the list down to the entry added last or simply returns that entry. replaceConfig
 * empties the list before adding, so afterwards the list holds one entry.
 */
package com.solrelia.module.lib.model;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;

import java.util.ArrayList;

public class LibConfigDataList {
    /**
     * Because it is static, every instance reads at the same position. It starts at 0, and this
     * class changes it only by lowering it when it passes the list size.
     */
    private static int count = 0;
    private ArrayList<LibConfigData> configs;

    public LibConfigDataList() {
        this.configs = new ArrayList();
    }

    public LibConfigData getCurConfigData() {
        if (this.configs == null) {
            return null;
        }
        int size = this.configs.size();
        if (size <= 0) {
            return null;
        }
        // Clamps an index that is out of range. With 3 entries and count 5, count becomes 2 and
        // the last entry is returned.
        if (count >= size) {
            count = size - 1;
        }
        return this.configs.get(count);
    }

    public final LibConfigData popConfig(boolean _isLastCfg) {
        if (_isLastCfg) {
            synchronized (this.configs) {
                // Removes from the front until one element is left. With 4 entries it removes 3,
                // keeping the one added last. On an empty list the get below throws
                // IndexOutOfBoundsException.
                for (int size = this.configs.size(); size > 1; size--) {
                    this.configs.remove(0);
                }
            }
            return this.configs.get(0);
        } else if (this.configs == null) {
            return null;
        } else {
            // Returns the most recently added entry without removing it.
            return this.configs.get(this.configs.size() - 1);
        }
    }

    public final boolean addConfig(LibConfigData _cfg) {
        return this.configs.add(_cfg);
    }

    public final boolean replaceConfig(LibConfigData _cfg) {
        if (!(this.configs == null || this.configs.size() <= 0 || this.configs.size() <= 0)) {
            this.configs.clear();
        }
        return this.configs.add(_cfg);
    }

    public final int getConfigCount() {
        if (this.configs == null) {
            return 0;
        }
        return this.configs.size();
    }
}
