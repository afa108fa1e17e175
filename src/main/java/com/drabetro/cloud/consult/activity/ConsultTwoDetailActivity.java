package com.drabetro.cloud.consult.activity;

import android.os.Bundle;

import com.drabetro.cloud.jining.activity.ConsultDetailActivity;

/**
 * A question's detail page opened from the questions, department, search and followed lists of
 * the consult home. Those screens pass the question id as "contentId"; the page is the question
 * detail, which reads it as "contentid".
 */
public class ConsultTwoDetailActivity extends ConsultDetailActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntent().putExtra("contentid", getIntent().getStringExtra("contentId"));
        super.initData(savedInstanceState);
    }
}
