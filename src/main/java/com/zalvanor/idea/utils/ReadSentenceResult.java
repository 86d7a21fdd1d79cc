/*
 * Holds a sentence-reading evaluation result, and its toString builds a readable report. The
 * constructor sets the category to read_sentence.
 */
package com.zalvanor.idea.utils;

import com.zalvanor.idea.utils.util.ResultFormatUtil;

public class ReadSentenceResult extends Result {
    public ReadSentenceResult()
    {
        category = "read_sentence";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // A Chinese result prints the content, reading duration, total score and per-sentence
        // details, then returns early. Other languages leave out the duration.
        if ("cn".equals(language)) {
            sb.append("[总体结果]\n").append("评测内容：" + content + "\n")
                    .append("朗读时长：" + time_len + "\n")
                    .append("总分：" + total_score + "\n\n")
                    .append("[朗读详情]").append(ResultFormatUtil.formatDetails_CN(sentences));

            return sb.toString();
        }

        // For those other languages, a rejected reading adds a notice with except_info ahead of
        // the summary.
        if (is_rejected) {
            sb.append("检测到乱读，").append("except_info:" + except_info + "\n\n");
        }
        sb.append("[总体结果]\n").append("评测内容：" + content + "\n")
                .append("总分：" + total_score + "\n\n")
                .append("[朗读详情]").append(ResultFormatUtil.formatDetails_EN(sentences));

        return sb.toString();
    }}
