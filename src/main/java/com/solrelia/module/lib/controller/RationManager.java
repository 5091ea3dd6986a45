package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Chooses the next ration to request. A ration of type firstAdType goes first on a fresh round.
 * Otherwise the choice is a weighted random pick or the next higher priority after priorityCursor.
 */
public final class RationManager {

	private ArrayList<Ration> rations = null;
	private int firstAdType = -1;
	/**此值用于递增优先级，以实现轮转*/
	private int priorityCursor = -1;
	private Ration currentRation = null;
	/**配置文件所有广告类型的个数*/
	private int typeCount = 0;
	
	/**用于记录上一次走过轮转机制的广告类型*/
	private int lastType = -1;
	/**用于记录上一次走过轮转机制的优先级*/
	private int lastPriority = -1;
	private boolean improveClick = false;
	/**本次轮转的候选广告列表*/
	private ArrayList<Ration> candidates = null;
	private int previousType;
	
	private LibConfigCenter configCenter;
	
	
	public RationManager(LibConfigCenter configCenter){
		if(configCenter != null){
			this.configCenter = configCenter;
			loadConfig();
		}
	}
	
	/**
	 * Keeps only the newest config and reloads the rations from it.
	 */
	public final void refresh() {
		if (configCenter == null)
			return;
		configCenter.adsMogoConfigDataList.popConfig(true);
		loadConfig();
	}
	
	private void loadConfig(){	
		if(configCenter == null)
			return;
		LibConfigData configData = configCenter.adsMogoConfigDataList.getCurConfigData();
		if(configData == null)
			return;
		rations = configData.getRations();
		Extra extra = configData.getExtra();
		if (null != extra) {
			firstAdType = extra.adFirst;
			improveClick = extra.improveClick == 1 ? true : false;
		}
		// This is the number of distinct ration types. Types are used as map keys, so duplicates
		// count once.
		typeCount = countRationTypes(rations);
		previousType = -1;
	}
	
	private static int countRationTypes(ArrayList<Ration> rations){
		HashMap<String,String> map = new HashMap<String,String>();
		if(rations != null){
			for (Ration ration : rations) {
				if(ration != null){
					map.put(ration.type+"", ration.type+"");
				}
			}
		}
		return map.size();
	}
	
	/**
	 * Only checks that the list is non-empty. Weights are not summed here.
	 */
	public final boolean hasValidRations() {
		try {
			if (rations != null && rations.size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception err) {
			L.e(ADMOGO, "rationManager isHaveValidRations err:" + err);
			return false;
		}
	}
	
	public final Ration nextRation(boolean debug) {
		// When debug is true, the config is reloaded and the cursors are reset, so priority
		// rotation starts again from the first ration.
		if (debug) {// 重新加载配置，所有的轮转状态置为初始化状态
			
			loadConfig();
			
			lastType = -1;
			lastPriority = -1;
			priorityCursor = -1;
		}
		
		// With improveClick on, a fresh round remembers the type last served so that its rations
		// are pushed to the back.
		if (improveClick && debug && (currentRation != null)) {
			previousType = currentRation.type;
		}
		/* 此轮最候选要使用的广告列表，该列表将参与本次轮转 */
		if (candidates != null && candidates.size() > 0) {
			candidates.clear();
		}
		candidates = null;
		candidates = new ArrayList<Ration>();

		/* 优先展示的广告 */
		Ration adFirst = null;
		/* 参与本次轮转的广告总权重 */
		int totalWeight = 0;
		/* 延时列表，其中的广告排到候选列表末尾。 */
		ArrayList<Ration> delaylist = null;

		// 按顺序添加rations到 candidates中。
		if (rations != null) {
			for (Ration ration : rations) {
				int type = ration.type;
				int priority = ration.priority;
				// A ration of type firstAdType is never a candidate. If several rations match, the
				// last one in the list is kept.
				if (type == firstAdType) {
					adFirst = ration;
					continue;
				}

				// On a continuing round, the ration last chosen by weight is skipped, so it is not
				// chosen twice in a row.
				if (!debug && lastType == type && lastPriority == priority) {
					continue;
				}

				// Delaying applies only when there is more than one ration and more than one type.
				if (previousType == ration.type && rations.size() != 1 && typeCount != 1) {
					if (delaylist == null)
						delaylist = new ArrayList<Ration>();
					delaylist.add(ration);
				} else {
					candidates.add(ration);
					totalWeight += ration.weight;
				}

			}
		}
		/* 如果延时列表中有广告，将其添加到末尾 */
		if (delaylist != null && delaylist.size() > 0) {
			// Delayed rations get priorities after the last candidate's. For example, with a last
			// priority of 4, two delayed rations become 5 and 6. This writes to the shared Ration
			// objects, so the new priorities persist.
			int maxPriority = 0;
			int candidatesSize = candidates.size();
			if (candidatesSize > 0) {
				maxPriority = candidates.get(candidatesSize-1).priority;
			}
			for (Ration ration : delaylist) {
				maxPriority += 1 ;
				ration.priority = maxPriority;
				candidates.add(ration);
			}
			delaylist.clear();
		}
		// A null return tells the controller that nothing is left this round.
		if (candidates.size() <= 0 && adFirst == null) {
			return null;
		}
		Ration result = null;
		// On a fresh round the first-choice ration wins outright. Afterwards, if the ration just
		// served had that type and weights are positive, the pick is by weight. Otherwise rotation
		// moves to the next priority.
		if (adFirst != null) {
			if (debug) {
				result = adFirst;
			} else {
				if (totalWeight > 0 && currentRation.type == adFirst.type) {
					result = rotateByWeight(candidates, totalWeight);
					lastType = result.type;
					lastPriority = result.priority;
				} else {
					result = rotateByPriority(candidates, priorityCursor);
					if (result != null)
						priorityCursor = result.priority;
				}
			}
		} else {
			// Without a first-choice ration, the weighted pick happens only on a fresh round.
			// Continuing rounds walk priorities upward.
			if (debug && totalWeight > 0) {
				result = rotateByWeight(candidates, totalWeight);
				lastType = result.type;
				lastPriority = result.priority;
			} else {
				result = rotateByPriority(candidates, priorityCursor);
				if(result != null)
					priorityCursor = result.priority;
			}
		}
		currentRation = result;
		return result;
	}
	private Ration rotateByWeight(ArrayList<Ration> rations, int totalWeight) {
		int weight = 0;
		Random r = new Random();
		// dart lies in 1..totalWeight. For example, with weights 2 and 3, a dart of 1–2 picks the
		// first ration and 3–5 picks the second.
		int dart = r.nextInt(totalWeight) + 1;
		L.d_developer(ADMOGO, "rotate by Weight");
		L.d_developer(ADMOGO, "dart is <" + dart + "> of <" + totalWeight + ">");
		for (Iterator itItem = rations.iterator(); itItem.hasNext();) {
			Ration ration = null;
			ration = (Ration) itItem.next();
			weight += ration.weight;
			if (weight >= dart)
				return ration;
		}
		return null;
	}

	/**
	 * Returns the first ration, in list order, whose priority exceeds curPriority. Returns null
	 * once none does.
	 */
	private static Ration rotateByPriority(ArrayList<Ration> rations, int curPriority) {
		L.d_developer(ADMOGO, "rotate by Priority");
		L.d_developer(ADMOGO, "curPriority is:" + curPriority);
		for (Iterator itItem = rations.iterator(); itItem.hasNext();) {

			Ration ration = (Ration) itItem.next();
			if(ration.priority > curPriority)
				return ration;
		}
		return null;
	}
}
