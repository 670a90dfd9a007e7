package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrovan.ilauncher.new_.data.FeedbackManager;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.util.ArrayList;

public class FeedBackActivity extends Activity {
    ListView feedbackList;
    Context context;
    FeedBackAdapter adapter;
    ArrayList<FeedBackItem> items = new ArrayList<FeedBackItem>();
    Button submitButton;
    EditText feedbackInput;
    private int pageIndex = 1;
    private final int maxLines = 2;
    private final int minLines = 0;
    private final int defaultLines = 1;
    boolean sending = false;
    final String className = FeedBackActivity.class.getName();
    private ImageView backButton;

    Handler handler = new FeedBackHandler(this);

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new FeedBackCloseListener(this));
        feedbackList = (ListView) findViewById(R.id.feedback_list);
        submitButton = (Button) findViewById(R.id.feedback_submit);
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        // Opening the screen clears the new-reply flag at once.
        FeedbackManager.getInstance().setViewed(true);
        submitButton.setOnClickListener(new FeedBackSubmitListener(this));
    }

    /**
     * Each submission runs on its own thread. The sending flag is neither checked nor set here.
     */
    final void sendFeedback(String content) {
        new Thread(new FeedBackSubmitTask(this, content)).start();
    }

    private void loadFeedbackItems() {
        new Thread(new FeedBackListLoader(this)).start();
        // This message is sent immediately, without waiting for the loader thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", this.getClass().getName().toString());
        setContentView(R.layout.feedback_layout);
        context = this;
        initViews();
        // Must follow initViews, which assigns feedbackList.
        adapter = new FeedBackAdapter(this);
        feedbackList.setAdapter(adapter);
        loadFeedbackItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
        // Any pause, including going to the background, marks feedback as viewed.
        FeedbackManager.getInstance().setViewed(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        StatisticHelper.sendStatistic("FEEDBACK_ENTER");
    }
}
