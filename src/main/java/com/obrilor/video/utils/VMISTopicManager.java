package com.obrilor.video.utils;

/**
 * 话题管理
 */

public class VMISTopicManager {

}
