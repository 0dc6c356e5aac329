package com.elrotro.widget;

import cn.mirato.utils.BaseStage;

/**
 * A stage shown while a lesson loads; StageAnim picks its transitions by this type.
 */
public class ProgressStage extends BaseStage {
}
