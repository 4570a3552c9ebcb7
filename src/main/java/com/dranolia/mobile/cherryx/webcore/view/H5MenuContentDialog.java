/*
 * Dialog fragment that shows a menu file as an H5 page. The file path is kept in the fragment
 * arguments. onViewCreated reads it back, downloads the file on an IO thread through
 * WebCoreCherryService, wraps the bytes in a minimal HTML document and places the resulting page
 * inside the dialog layout. A close button dismisses the dialog through the aspect-wrapped
 * listener, and onResume resizes the window each time the fragment resumes.
 */
package com.dranolia.mobile.cherryx.webcore.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class H5MenuContentDialog extends DialogFragment {
    /**
     * Starts empty and is overwritten from the arguments in onViewCreated, so the no-arg
     * constructor still ends up with the saved path.
     */
    private String menufilePath = "";

    /** Used by the system to re-create the dialog; the path comes back from the arguments. */
    public H5MenuContentDialog() {
    }

    public H5MenuContentDialog(String menufilePath){
        this.menufilePath = menufilePath;
        // The arguments bundle survives re-creation of the fragment, while this field does not.
        Bundle args = new Bundle();
        args.putString("menufilePath", menufilePath);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout_* attributes are not applied; the
        // window size set in onResume controls the dialog's size instead.
        View rootview = inflater.inflate(R.layout.h5_menu_content_dialog_fragment,null);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields "", the same as the field's default.
            menufilePath = getArguments().getString("menufilePath", "");
        }
        // Download the menu content off the main thread, then show it in an H5 page
        Observable
                .just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) throws Exception {
                        WebCoreCherryService webCoreCherryService =  ((WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName()));
                        if(webCoreCherryService != null){
                            H5Log.d("H5MenuContentDialog","menufilePath->"+menufilePath);
                            // Blocking download; it runs on the IO scheduler chosen by
                            // subscribeOn, never on the main thread.
                            return webCoreCherryService.syncDownLoadFile(menufilePath);
                        }else{
                            // With no service registered, the page still loads, but with an empty
                            // body inside the HTML wrapper.
                            return "".getBytes();
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        // Dismissed before the download finished: there is no view to fill.
                        if (getView() == null) {
                            return;
                        }
                        H5Service h5Service = (H5Service) H5Wrapper.findServiceByInterface(H5Service.class.getName());
                        LinearLayout ll = (LinearLayout)getView().findViewById(R.id.lin_menu_content_layout);
                        // Clears whatever the layout held before the page's view is added, so only
                        // one page is shown.
                        ll.removeAllViews();
                        Bundle params = new Bundle();
                        // Bytes are decoded with the platform default charset, which is UTF-8 on
                        // Android and matches the wrapper's meta charset.
                        params.putString(H5Param.Companion.getLONG_LOAD_CONTENT(),addTitle(new String(bytes)));
                        H5Bundle bundle = new H5Bundle();
                        bundle.setParams(params);
                        // The page is created against the hosting activity, and its content view
                        // fills the whole container.
                        H5Page h5Page = h5Service.createPage(H5MenuContentDialog.this.getActivity(),bundle);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                        ll.addView(h5Page.getContentView(), layoutParams);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed download (or null bytes) leaves the dialog empty; it can be closed.
                        H5Log.e("H5MenuContentDialog", throwable);
                    }
                });

        ImageView closeImageView = (ImageView) view.findViewById(R.id.h5_dialog_close_btn);
        // The listener keeps a reference to this fragment and calls dismiss on it.
        closeImageView.setOnClickListener(new H5MenuContentDialog$3(this));
    }

    /**
     * Inserts content unescaped, so it is parsed as raw HTML. For example, "<p>Hi</p>" becomes
     * "<html><head>…</head><body><p>Hi</p></body></html>". The viewport meta fixes the scale at
     * 1.0 and disables zoom.
     */
    private String addTitle(String content){
        StringBuilder bodyTitle = new StringBuilder();
        bodyTitle.append("<html>");
        bodyTitle.append("<head>");
        bodyTitle.append("<meta charset=\"UTF-8\">");
        bodyTitle.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
        bodyTitle.append("</head>");
        bodyTitle.append("<body>");
        bodyTitle.append(content);
        bodyTitle.append("</body>");
        bodyTitle.append("</html>");
        return bodyTitle.toString();
    }

    @Override
    public void onResume() {
        // Full screen width, 90% of the screen height, centered
        Display d = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int w = d.getWidth();
        int h = d.getHeight();
        // Changes are made on the window's current attributes, so fields not set here keep their
        // values.
        android.view.WindowManager.LayoutParams params = getDialog()
                .getWindow().getAttributes();

        params.width = w;
        // Multiplication comes before division, so the result is truncated only once. For a
        // 1080×2340 display this gives 1080×2106, and h=1001 gives 9009/10 = 900.
        params.height = h * 9 / 10;
        params.gravity = Gravity.CENTER;
        // The edited attributes take effect only once they are written back to the window.
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
