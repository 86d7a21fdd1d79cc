/*
 * Plain holder for the scores of one syllable, filled by XmlResultParser from the attributes of a
 * syll element.
 */
package com.zalvanor.idea.utils.entity;

/**
 * Scoring for one syllable of a word.
 */
public class Syll {
    public String content; //音节内容
    public String symbol; //音标
    public int beg_pos; //起始位置
    public int end_pos; //中止位置
    public int time_len; //发音时长
    public int dp_message; //异常消息类型
}
