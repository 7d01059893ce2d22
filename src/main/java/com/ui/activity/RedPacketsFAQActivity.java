/*
 * Fills the FAQActivity screen with the red-packet question texts, answer texts and title, all
 * read from app resources.
 */
package com.ui.activity;

import com.as.treasure.snatch.shop.R;

public class RedPacketsFAQActivity extends FAQActivity {

    @Override
    protected String[] getQuestionTitles() {
        return this.getResources().getStringArray(R.array.red_packets_question_texts);
    }

    @Override
    protected String[] getQuestionAnswers() {
        return this.getResources().getStringArray(R.array.red_packets_answer_texts);
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.red_packets_title);
    }
}
