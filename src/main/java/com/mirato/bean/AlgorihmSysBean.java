package com.mirato.bean;

/**
 * The scoring settings that the scoring hook (BaseAlogrihm) answers.
 */
public class AlgorihmSysBean {
}
