/*
 * One word of a sentence result, with its syllables, score, positions and an exception message
 * type.
 */
package com.zalvanor.idea.utils.entity;

import java.util.ArrayList;

public class Word {
    public int time_len; //发音时长.
    public float total_score;
    public ArrayList<Syll> sylls;
    public int index; //句子内单词序号
    public int global_index; //段落常读文本中词的全文序号
    public String content; //单词内容
    public String symbol; //常读文本中的单词内容.
    public int beg_pos; //单词在句子中的起始位置
    public int end_pos; //单词在句子中的中止位置
    public int dp_message; //异常消息类型.
}
