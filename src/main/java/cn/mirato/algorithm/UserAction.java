/*
 * Defines the content-provider addresses and column names for eight tables of user activity and
 * profile data, and holds no logic or state. Every table follows the same pattern: a table-name
 * constant, a URI string made by appending that name to BASECONTENT, a Columns class of
 * column-name strings, and a holder class whose CONTENT_URI parses that URI string. These values
 * only work if they match, character for character, what the provider behind BASECONTENT expects.
 */
package cn.mirato.algorithm;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserAction {
	/**
	 * Authority prefix shared by every URI below. It already ends in a slash, so each table URI is
	 * plain concatenation with the table name.
	 */
	public static final String BASECONTENT = "content://com.elrotro.mtos.provider/";
	
	// rec_ch
	public static final String RECCHAPTER = "rec_ch";
	/**
	 * Compile-time constant built from the prefix and RECCHAPTER; RecChapter.CONTENT_URI is parsed
	 * from this string, so changing either part changes both.
	 */
	public static final String RECCHAPTERURI = BASECONTENT + RECCHAPTER;
	/**
	 * Column-name keys for the RECCHAPTER table. Implementing BaseColumns also brings in the
	 * inherited _ID and _COUNT constants, so the row id column is reachable as
	 * RecChapterColumns._ID.
	 */
	public static class RecChapterColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_CLS_ID = "u_cls_id";
		public static final String U_CH_ID = "u_ch_id";
		public static final String PLAY_ID = "play_id";
		public static final String U_BE_CH_IS_EXIST = "u_be_ch_is_exist";
		public static final String U_CH_WRONG_TIMES = "u_ch_wrong_times";
		public static final String U_CH_COIN = "u_ch_coin";
		public static final String U_BE_START_TIME = "u_be_start_time";
		public static final String U_BE_END_TIME = "u_be_end_time";
		public static final String U_CH_SCORE = "u_ch_score";
	}
	/**
	 * Keeps the parsed Uri apart from the strings. As a nested static class it is initialized, and
	 * Uri.parse runs, only when CONTENT_URI is first read.
	 */
	public static class RecChapter {
		public static final Uri CONTENT_URI = Uri.parse(RECCHAPTERURI);
	}
	
	// update_ch
	public static final String SCHEDULECHAPTER = "update_ch";
	public static final String SCHEDULECHAPTERURI = BASECONTENT + SCHEDULECHAPTER;
	/**
	 * UID, U_CLS_ID and U_CH_ID hold the same strings as in RecChapterColumns, so a value read
	 * under one class's constant can be used as a key with the other.
	 */
	public static class ScheduleChapterColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_CH_COIN_CAN_GET = "u_ch_coin_can_get";
		public static final String U_CH_SCORE_HIGHEST = "u_ch_score_highest";
		public static final String U_CH_TOTAL_TIMES = "u_ch_total_times";
		public static final String U_CH_TOTAL_TIME = "u_ch_total_time";
		public static final String U_CH_IS_COMP = "u_ch_is_comp";
		public static final String U_CH_ID = "u_ch_id";
		public static final String U_CLS_ID = "u_cls_id";
	}
	public static class ScheduleChapter {
		public static final Uri CONTENT_URI = Uri.parse(SCHEDULECHAPTERURI);
	}
	
	// rec_class
	public static final String RECCLASS = "rec_class";
	public static final String RECCLASSURI = BASECONTENT + RECCLASS;
	/**
	 * Shares the U_BE_START_TIME and U_BE_END_TIME strings with RecChapterColumns but has no
	 * chapter id column, only UID and U_CLS_ID as ids.
	 */
	public static class RecClassColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_CLS_ID = "u_cls_id";
		public static final String U_CLS_STUDY_TIME = "u_cls_study_time";
		public static final String U_BE_START_TIME = "u_be_start_time";
		public static final String U_BE_END_TIME = "u_be_end_time";
	}
	public static class RecClass {
		public static final Uri CONTENT_URI = Uri.parse(RECCLASSURI);
	}

	// update_class,u_cls_id,u_cls_total_time,u_cls_total_times,u_cls_current_total_exp,u_cls_unlock_exp,u_cls_max_exp,u_cls_medal_exp,u_cls_is_comp,u_cls_score_avg,u_cls_coin_can_get
	public static final String SCHEDULECLASS = "update_class";
	public static final String SCHEDULECLASSURI = BASECONTENT + SCHEDULECLASS;
	public static class ScheduleClassColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_CLS_ID = "u_cls_id";
		public static final String U_CLS_TOTAL_TIME = "u_cls_total_time";
		public static final String U_CLS_TOTAL_TIMES = "u_cls_total_times";
		public static final String U_CLS_CURRENT_TOTAL_EXP = "u_cls_current_total_exp";
		public static final String U_CLS_UNLOCK_EXP = "u_cls_unlock_exp";
		public static final String U_CLS_MAX_EXP = "u_cls_max_exp";
		public static final String U_CLS_MEDAL_EXP = "u_cls_medal_exp";
		public static final String U_CLS_IS_COMP = "u_cls_is_comp";
		public static final String U_CLS_SCORE_AVG = "u_cls_score_avg";
		public static final String U_CLS_COIN_CAN_GET = "u_cls_coin_can_get";
	}
	public static class ScheduleClass {
		public static final Uri CONTENT_URI = Uri.parse(SCHEDULECLASSURI);
	}

	// rec_wrong,u_cls_id,u_ch_id,study_id,u_study_wrong_times,play_id
	public static final String RECWRONG = "rec_wrong";
	public static final String RECWRONGURI = BASECONTENT + RECWRONG;
	public static class RecWrongColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_CLS_ID = "u_cls_id";
		public static final String U_CH_ID = "u_ch_id";
		public static final String STUDY_ID = "study_id";
		/**
		 * The constant name says ch, but its column string is u_study_wrong_times.
		 * RecChapterColumns.U_CH_WRONG_TIMES maps to u_ch_wrong_times instead, so the two
		 * constants name different columns.
		 */
		public static final String U_CH_WRONG_TIMES = "u_study_wrong_times";
		public static final String PLAY_ID = "play_id";
	}
	public static class RecWrong {
		public static final Uri CONTENT_URI = Uri.parse(RECWRONGURI);
	}

	// ch_coin,u_time,u_ch_id,u_ch_coin,u_cls_id
	public static final String CHAPTERGETCOIN = "ch_coin";
	public static final String CHAPTERGETCOINURI = BASECONTENT + CHAPTERGETCOIN;
	public static class ChapterGetCoinColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_TIME = "u_time";
		public static final String U_CH_ID = "u_ch_id";
		public static final String U_CH_COIN = "u_ch_coin";
		public static final String U_CLS_ID = "u_cls_id";
	}
	public static class ChapterGetCoin {
		public static final Uri CONTENT_URI = Uri.parse(CHAPTERGETCOINURI);
	}

	// baby_info
	public static final String BOBYINFO = "baby_info";
	public static final String BOBYINFOURI = BASECONTENT + BOBYINFO;
	/**
	 * Column keys for the BOBYINFO table. Like AnalyzeDataColumns, it carries UID but no class or
	 * chapter id column.
	 */
	public static class BabyInfoColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String SEX = "sex";
		public static final String NAME = "name";
		public static final String NICKNAME = "nickname";
		public static final String BIRTHDAY = "birthday";
		/** 头像 */
		public static final String PORTRAIT = "portrait";
		/** 贝壳数 **/
		public static final String COIN_TOTAL = "coin_total";
	}
	public static class BabyInfo {
		public static final Uri CONTENT_URI = Uri.parse(BOBYINFOURI);
	}
	
	// analyze_data
	public static final String ANALYZEDATA = "analyze_data";
	public static final String ANALYZEDATAURI = BASECONTENT + ANALYZEDATA;
	/**
	 * Column keys for ANALYZEDATA. Besides UID it has only the U_BE_CLICK_ fields, with no class
	 * or chapter id.
	 */
	public static class AnalyzeDataColumns implements BaseColumns {
		public static final String UID = "uid";
		public static final String U_BE_CLICK_ID = "u_be_click_id";
		public static final String U_BE_CLICK_START_TIME = "u_be_click_start_time";
		public static final String U_BE_CLICK_END_TIME = "u_be_click_end_time";
		public static final String U_BE_CLICK_TIMES = "u_be_click_times";
	}
	public static class AnalyzeData {
		public static final Uri CONTENT_URI = Uri.parse(ANALYZEDATAURI);
	}
}
