/*
 * Creates a ListView and fills it with page 1 of posts from getBlogs, sending the user's token,
 * the page as a string and the app version. Each answer replaces the adapter, so calling loadData
 * with another page shows only that page.
 */
package com.calnenia.videoApp.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calnenia.videoApp.pojos.Blog;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: a page of blog posts.
 */
public class HomeFragment extends Fragment {

    public ListView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new ListView(inflater.getContext());
        loadData(1);
        return contentView;
    }

    public void loadData(int page) {
        // Requires onCreateView to have run, since the context comes from contentView.
        final Context context = contentView.getContext();
        ApiClient.get().getBlogs(PrefsManager.getInstance(context).getUser().token, "" + page, AppHelper.getAppVersion(context)).enqueue(new ApiCallback<Blog>(context, true) {
            @Override
            public void onSuccess(Blog blog) {
                List<String> rows = new ArrayList<>();
                for (Blog post : blog.getData()) {
                    // Title and description share one row, split by a newline. A null part shows
                    // as "null".
                    rows.add(post.getTitle() + "\n" + post.getDescription());
                }
                contentView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
