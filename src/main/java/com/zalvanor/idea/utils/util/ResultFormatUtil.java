/*
 * Builds a text report of an evaluation's sentences, with words and syllables nested under them by
 * indentation; the Chinese and English forms differ only in whether each word's time_len is
 * printed.
 */
package com.zalvanor.idea.utils.util;

import com.zalvanor.idea.utils.entity.Sentence;
import com.zalvanor.idea.utils.entity.Syll;
import com.zalvanor.idea.utils.entity.Word;

import java.util.ArrayList;

/**
 * Readable per-sentence, per-word and per-syllable breakdown of an evaluation, for
 * ReadSentenceResult.toString.
 */
public class ResultFormatUtil {

    /**
     * Chinese reading: also lists each word's reading time.
     */
    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        return formatDetails(sentences, true);
    }

    public static String formatDetails_EN(ArrayList<Sentence> sentences) {
        return formatDetails(sentences, false);
    }

    private static String formatDetails(ArrayList<Sentence> sentences, boolean withTime) {
        StringBuffer sb = new StringBuffer();
        // A null list gives an empty string instead of throwing.
        if (sentences == null) {
            return sb.toString();
        }
        for (Sentence sentence : sentences) {
            // index is printed plus one, so the sentence with index 0 shows as [1].
            sb.append("\n句子[").append(sentence.index + 1).append("]：").append(sentence.content)
                    .append("  得分：").append(sentence.total_score);
            // A sentence or word without a child list still prints its own line and skips only the
            // nested level.
            if (sentence.words == null) {
                continue;
            }
            for (Word word : sentence.words) {
                // Every line starts with a newline, so the report opens with a line break, and
                // indents of two and four spaces mark words and syllables.
                sb.append("\n  词[").append(word.content).append("] ").append(word.symbol)
                        .append("  得分：").append(word.total_score)
                        .append("  朗读：").append(dpMessage(word.dp_message));
                if (withTime) {
                    sb.append("  时长：").append(word.time_len);
                }
                if (word.sylls == null) {
                    continue;
                }
                for (Syll syll : word.sylls) {
                    sb.append("\n    音节[").append(syll.content).append("] ").append(syll.symbol);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 0 is a normal reading and 16 a missed word; other codes are shown as they are.
     */
    private static String dpMessage(int dpMessage) {
        // For example, a word with dp_message 16 prints 漏读, and one with 32 prints 异常(32).
        if (dpMessage == 0) {
            return "正常";
        } else if (dpMessage == 16) {
            return "漏读";
        }
        return "异常(" + dpMessage + ")";
    }
}
