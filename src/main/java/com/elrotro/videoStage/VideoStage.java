package com.elrotro.videoStage;

import cn.mirato.utils.BaseStage;

/**
 * A stage that plays a lesson's video; StageAnim picks its transitions by this type.
 */
public class VideoStage extends BaseStage {
}
