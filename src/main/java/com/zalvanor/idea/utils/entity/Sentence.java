/*
 * One sentence of an evaluation result, with its words, total score and position within the read
 * text.
 */
package com.zalvanor.idea.utils.entity;

import java.util.ArrayList;

public class Sentence {
    public ArrayList<Word> words;
    public float total_score;
    public int index; //句子序号
    public String content; //句子内容
    public int word_count; //总词数
    public int beg_pos; //句子在文本中的起始位置
    public int end_pos; //句子在文本中的中止位置
    public int time_len; //发音时长
}
