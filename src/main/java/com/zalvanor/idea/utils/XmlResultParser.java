/*
 * Turns the evaluator's XML into a Result in a single pass over the pull parser's events, looking
 * only at start tags. A little state carries across events: the result built so far, whether
 * rec_paper has been entered, and the latest sentence and word. Each word therefore joins the most
 * recent sentence and each syllable the most recent word, so nesting comes from document order,
 * not end tags. Numbers go through readFloat, so a missing or malformed attribute becomes 0
 * instead of ending the parse.
 */
package com.zalvanor.idea.utils;

import android.util.Xml;

import com.zalvanor.idea.utils.entity.Sentence;
import com.zalvanor.idea.utils.entity.Syll;
import com.zalvanor.idea.utils.entity.Word;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the evaluator's XML result. Two shapes are understood:
 * <pre>
 * &lt;xml_result&gt;&lt;read_sentence lan="cn"&gt;&lt;rec_paper&gt;
 *   &lt;read_chapter content total_score time_len is_rejected except_info ...&gt;
 *     &lt;sentence index content beg_pos end_pos time_len total_score word_count&gt;
 *       &lt;word index global_index content symbol beg_pos end_pos time_len dp_message total_score&gt;
 *         &lt;syll content symbol beg_pos end_pos time_len dp_message/&gt;
 * </pre>
 * giving a ReadSentenceResult (category = the element under xml_result, language = its "lan",
 * totals from the read_* element under rec_paper, whatever its name), and
 * &lt;FinalResult&gt;&lt;ret value/&gt;&lt;total_score value/&gt;&lt;/FinalResult&gt; giving a FinalResult.
 */
public class XmlResultParser {

    /**
     * Returns null when the text is not well-formed XML or holds neither shape.
     */
    public Result parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Stays null until a FinalResult tag or an outer read_* tag is met, which is how XML
            // of neither shape gives null.
            Result result = null;
            // Tells the two read_* elements apart: the one before rec_paper creates the result,
            // and the one inside it carries the totals.
            boolean inRecPaper = false;
            // The latest sentence and word are never reset, so end tags play no part in deciding
            // where children go.
            Sentence sentence = null;
            Word word = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // Checked first so that a FinalResult document never takes the sentence path;
                    // once result is a FinalResult, every later tag goes to the next branch.
                    if ("FinalResult".equals(tag)) {
                        result = new FinalResult();
                    } else if (result instanceof FinalResult) {
                        // Only ret and total_score are read from a FinalResult; any other child
                        // tag is ignored.
                        if ("ret".equals(tag)) {
                            ((FinalResult) result).ret = readInt(parser, "value");
                        } else if ("total_score".equals(tag)) {
                            ((FinalResult) result).total_score = readFloat(parser, "value");
                        }
                    } else if ("rec_paper".equals(tag)) {
                        // rec_paper only sets the flag; its own attributes are not read.
                        inRecPaper = true;
                    } else if (tag.startsWith("read_")) {
                        // For <read_sentence lan="cn"> before rec_paper, category becomes
                        // read_sentence and language becomes cn.
                        if (!inRecPaper) {
                            result = new ReadSentenceResult();
                            result.category = tag;
                            result.language = parser.getAttributeValue(null, "lan");
                            result.sentences = new ArrayList<>();
                        } else if (result != null) {
                            result.content = parser.getAttributeValue(null, "content");
                            result.time_len = readInt(parser, "time_len");
                            result.total_score = readFloat(parser, "total_score");
                            // parseBoolean gives true only for the text true, in any case, so a
                            // missing attribute gives false.
                            result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                            result.except_info = parser.getAttributeValue(null, "except_info");
                        }
                    } else if ("sentence".equals(tag) && result != null) {
                        sentence = new Sentence();
                        sentence.words = new ArrayList<>();
                        sentence.index = readInt(parser, "index");
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.beg_pos = readInt(parser, "beg_pos");
                        sentence.end_pos = readInt(parser, "end_pos");
                        sentence.time_len = readInt(parser, "time_len");
                        sentence.total_score = readFloat(parser, "total_score");
                        sentence.word_count = readInt(parser, "word_count");
                        // A FinalResult never gets here because it takes an earlier branch, so
                        // result came from the outer read_* branch and sentences is not null.
                        result.sentences.add(sentence);
                    } else if ("word".equals(tag) && sentence != null) {
                        word = new Word();
                        word.sylls = new ArrayList<>();
                        word.index = readInt(parser, "index");
                        word.global_index = readInt(parser, "global_index");
                        word.content = parser.getAttributeValue(null, "content");
                        word.symbol = parser.getAttributeValue(null, "symbol");
                        word.beg_pos = readInt(parser, "beg_pos");
                        word.end_pos = readInt(parser, "end_pos");
                        word.time_len = readInt(parser, "time_len");
                        // dp_message is kept as a number; ResultFormatUtil turns 0 and 16 into
                        // text and shows other codes as they are.
                        word.dp_message = readInt(parser, "dp_message");
                        word.total_score = readFloat(parser, "total_score");
                        sentence.words.add(word);
                    } else if ("syll".equals(tag) && word != null) {
                        Syll syll = new Syll();
                        syll.content = parser.getAttributeValue(null, "content");
                        syll.symbol = parser.getAttributeValue(null, "symbol");
                        syll.beg_pos = readInt(parser, "beg_pos");
                        syll.end_pos = readInt(parser, "end_pos");
                        syll.time_len = readInt(parser, "time_len");
                        syll.dp_message = readInt(parser, "dp_message");
                        word.sylls.add(syll);
                    }
                }
                // next() also stops on text and end tags, which pass through the loop with no
                // effect.
                event = parser.next();
            }
            // If several FinalResult tags, or several outer read_* tags, appear, the last one
            // replaces the earlier result.
            return result;
        } catch (XmlPullParserException | IOException e) {
            // Malformed XML throws away what was parsed so far and gives null, not a partial
            // result.
            return null;
        }
    }

    /**
     * An absent or non-numeric attribute reads as 0.
     */
    private static int readInt(XmlPullParser parser, String name) {
        // Parses as a float and truncates toward zero, so "12.7" gives 12 and "-0.5" gives 0.
        return (int) readFloat(parser, name);
    }

    private static float readFloat(XmlPullParser parser, String name) {
        try {
            return Float.parseFloat(parser.getAttributeValue(null, name));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
