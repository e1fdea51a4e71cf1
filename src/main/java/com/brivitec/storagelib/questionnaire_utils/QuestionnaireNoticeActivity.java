/*
 * Shows the questionnaire's title, intro and optional notice text taken from the launching
 * intent's extras, and closes when the begin button is tapped. The launching activity reads its
 * closing as the signal to start the first question.
 */
package com.brivitec.storagelib.questionnaire_utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public class QuestionnaireNoticeActivity extends AppCompatActivity {
    public static final String ARG_NOTICE_TEXT = "Arg:NOTICE_TEXT";
    public static final String ARG_NOTICE_INTRO = "Arg:NOTICE_INTRO";
    public static final String ARG_NOTICE_TITLE = "Arg:NOTICE_TITLE";
    public static final String ARG_NOTICE_SUBTITLE = "Arg:NOTICE_SUBTITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_notice);

        ((TextView)findViewById(R.id.noticeTitle)).setText(getIntent().getStringExtra(ARG_NOTICE_TITLE));

        // The notice text extra must be present, since a missing one makes getStringExtra return
        // null and isEmpty throw; an empty one hides the view.
        if(getIntent().getStringExtra(ARG_NOTICE_TEXT).isEmpty())
            findViewById(R.id.noticeText).setVisibility(View.GONE);
        else
            ((TextView)findViewById(R.id.noticeText)).setText(getIntent().getStringExtra(ARG_NOTICE_TEXT));

        ((TextView)findViewById(R.id.noticeIntro)).setText(getIntent().getStringExtra(ARG_NOTICE_INTRO));

        // The subtitle is hidden only when the extra is present and empty; when absent the
        // layout's subtitle stays shown.
        if(getIntent().getStringExtra(ARG_NOTICE_SUBTITLE)!=null && getIntent().getStringExtra(ARG_NOTICE_SUBTITLE).isEmpty())
            findViewById(R.id.noticeSubtitle).setVisibility(View.GONE);


        // finish without setResult returns RESULT_CANCELED to the caller.
        findViewById(R.id.beginBtn).setOnClickListener(view -> finish());
    }
}
