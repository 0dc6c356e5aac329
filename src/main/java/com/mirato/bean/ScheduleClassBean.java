package com.mirato.bean;

/**
 * A class in the child's schedule, as the scoring hook (BaseAlogrihm) receives it.
 */
public class ScheduleClassBean {
}
