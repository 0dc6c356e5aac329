package com.elrotro.widget;

import cn.mirato.utils.BaseStage;

/**
 * A lesson's opening stage; StageAnim picks its transitions by this type.
 */
public class BaseSplash extends BaseStage {
}
