package com.brirarix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirarix.R;

/*
* Fragment showing one social link in a WebView.*/
public class FragmentSocial extends Fragment {

    private static final String ARG_URL = "url";

    private WebView webView;

    /**
     * The url goes in the arguments, so a fragment recreated through the no-arg constructor still
     * has it. The title is the tab's, which the pager shows.
     */
    public static FragmentSocial getInstance(String url, String title) {
        FragmentSocial fragmentSocial = new FragmentSocial();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragmentSocial.setArguments(args);
        return fragmentSocial;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        webView = (WebView) view.findViewById(R.id.webview_social);
        // Social pages render with JavaScript. The client keeps tapped links inside this WebView
        // instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return view;
    }

    /**
     * False until the page's view exists.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
