/*
 * Shared holder of game-progress queries whose default answers are all 0 or null; init swaps in
 * another instance so getInstance callers get its results.
 */
package cn.mirato.utils;

import com.mirato.bean.AlgorihmSysBean;
import com.mirato.bean.ScheduleClassBean;

public class BaseAlogrihm {

	public static BaseAlogrihm instance;

	public static BaseAlogrihm getInstance() {
		if (instance == null) {
			instance = new BaseAlogrihm();
		}
		return instance;
	}

	/**
	 * An instance method that replaces the static instance, so any instance can install another.
	 */
	public void init(BaseAlogrihm baseAlogrihm) {
		instance = baseAlogrihm;
	}

	public int getUnLockExp(ScheduleClassBean classBean) {
		return 0;
	}

	public AlgorihmSysBean getAlgorohmBean(String classId) {
		return null;
	}

	public int getClassLock(ScheduleClassBean classBean) {
		return 0;
	}

	public int getCurrentTotalExp(ScheduleClassBean classBean) {
		return 0;
	}

	public int getChapterComp(Object chapter) {
		return 0;
	}

	public AlgorihmSysBean getAlgorihmBean(){
		return null;
	}

	public int getCoinNum(int record, String chid) {
		return 0;
	}
}
