/*
 * Holds the final evaluation's return status and total score, which toString prints together.
 */
package com.zalvanor.idea.utils;

public class FinalResult extends Result {
    //最终结果的返回值状态
    public int ret;
    //总分
    public float total_score;

    @Override
    public String toString()
    {
        return "返回值："+ ret+"，总分："+ total_score;
    }

}
