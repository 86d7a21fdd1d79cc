/*
 * Holds the overall scores of one evaluation as plain public fields, filled in by XmlResultParser
 * from the read_* elements; per-sentence detail hangs off sentences.
 */
package com.zalvanor.idea.utils;

import com.zalvanor.idea.utils.entity.Sentence;

import java.util.ArrayList;

/**
 * A speech evaluation result as XmlResultParser reads it.
 */
public abstract class Result {
    //评测题型, e.g. "read_sentence"
    public String category;
    //语种: "cn" or "en"
    public String language;
    //评测内容
    public String content;
    //朗读时长
    public int time_len;
    //总分
    public float total_score;
    //是否乱读
    public boolean is_rejected;
    //异常信息
    public String except_info;
    /**
     * Created empty when the outer read_* element is read, then one Sentence is added per sentence
     * element.
     */
    public ArrayList<Sentence> sentences;
}
