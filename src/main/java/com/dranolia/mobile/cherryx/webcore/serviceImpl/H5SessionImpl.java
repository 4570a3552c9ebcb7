/*
 * Tracks one session's stack of pages and the listeners interested in them. The first page added
 * creates the content provider that every later page of the session shares. Removing a page sends
 * local hide and show broadcasts. Once the last page is gone, removing a page also removes the
 * session from the service and exits it, which releases the provider and the page loader. Changes
 * to the stack happen while holding the stack's own lock, and onPageLoadFinish and onPageDestroy
 * notify listeners from the last added to the first.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5ContentProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreTarget;
import com.dranolia.mobile.cherryx.webcore.api.H5Listener;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageLoader;
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener;
import com.dranolia.mobile.cherryx.webcore.api.H5Session;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class H5SessionImpl extends H5CoreTarget implements H5Session {

    public static final String TAG = "H5Session";

    private static final String BROADCAST_PAGE_CLOSE = "com.brarator.asp.mobile.h5container.pageClose";
    private static final String BROADCAST_SHOW_PAGE = "com.brarator.asp.mobile.h5container.showPage";
    private static final String BROADCAST_HIDE_PAGE = "com.brarator.asp.mobile.h5container.hidePage";
    
    private String sessionId;

    private boolean exited = false;

    private List<H5Listener> listener = new LinkedList<H5Listener>();

    /**
     * Page-ready listeners are told about each added page and about page destruction, and
     * onPageDestroy clears them along with the other listeners.
     */
    private List<H5PageReadyListener> h5Pagelistener = new LinkedList<H5PageReadyListener>();

    /**
     * 第一个page存放了对应的provider
     * 同一个session下的page，共享同一个provider
     * provider随着最后一个page的退出，也要释放掉
     */
    private Stack<H5Page> pages = new Stack<H5Page>();

    // 参数
    private Bundle params;

    /**
     * Created from the first page added, shared by the session's pages, and released and cleared
     * in exitSession.
     */
    private H5ContentProvider provider;

    private String serviceWorkerId;

    public H5SessionImpl() {
        super();
        initPlugins();
    }

    @Override
    public String getId() {
        return sessionId;
    }

    @Override
    public void setId(String id) {
        this.sessionId = id;
    }

    @Override
    public boolean onPageLoadFinish(H5Page page) {
        if (page == null) {
            return false;
        }

        H5Page hasPage = null;
        synchronized (pages) {
            // Only a page already in this stack triggers notification, and equals decides
            // membership.
            for (H5Page p : pages) {
                if (p.equals(page)) {
                    hasPage = p;
                    break;
                }
            }
            if (hasPage != null) {
                int size = listener == null ? 0 : listener.size();
                // Indexed from the end, so the listener added last is told first.
                for (int i = size - 1; i >= 0; --i) {
                    listener.get(i).onPageFinish();
                }

	            int s = h5Pagelistener == null ? 0 : h5Pagelistener.size();
	            for (int i = s - 1; i >= 0; --i) {
		            h5Pagelistener.get(i).onPageFinish(true);
	            }
            }
        }
        // The result is false whether or not any listener was notified.
        return false;
    }

    @Override
    public void onPageDestroy(H5Page page) {
        synchronized (pages) {
            int size = h5Pagelistener == null ? 0 : h5Pagelistener.size();
            for (int i = size - 1; i >= 0; --i) {
                h5Pagelistener.get(i).onPageDestroy();
            }
        }
        // Both listener lists are emptied for any page passed in, so the session has no listeners
        // until new ones are added.
        removeAllListener();
    }

    @Override
    public boolean addPage(final H5Page page) {
        if (page == null) {
            return false;
        }

        synchronized (pages) {
            // 第一个page初始化provider
            if (pages.isEmpty()) {
                // Runs only while the stack is empty, so the provider is built from the bottom
                // page and later pages reuse it.
                provider = new H5ContentProviderImpl(page);
            }

            for (H5Page p : pages) {
                if (p.equals(page)) {
                    return false;
                }
            }

            page.setParent(this);
            pages.add(page);
            for (H5PageReadyListener l : h5Pagelistener) {
                l.getH5Page(page);
            }
        }
        return true;
    }

    /**
     * 发送本地切换page广播
     * @param page
     * @param title
     */
    private void sendBroadCast(H5Page page, String broadcastName , String title, String url) {
        Intent intent = new Intent();
        intent.setAction(broadcastName);
        // An empty title falls back to the page's own title, and the url goes out under the extra
        // key "utl".
        if(TextUtils.isEmpty(title)) {
            title = page.getTitle();
        }
        H5Log.d(TAG,"send Title:"+title);
        intent.putExtra("title", title);
        intent.putExtra("utl", url);//广播出url
        // The broadcast is local to the app process and uses the Android context reached through
        // the page.
        LocalBroadcastManager.getInstance(page.getContext().getContext()).sendBroadcast(intent);
    }

    @Override
    public boolean removePage(H5Page page) {
        boolean ret = false;
        if (page == null) {
            return ret;
        }

        H5Page removePage = null;
        synchronized (pages) {
            Iterator<H5Page> its = pages.iterator();
            while (its.hasNext()) {
                H5Page p = its.next();
                if (!p.equals(page)) {
                    continue;
                }
                // Example: with stack [A, B], removing B sends hide for B, then show for A as the
                // new top. Removing A afterwards sends neither, since A is the only page and
                // nothing remains.
                if (pages.size() > 1) {
                    sendBroadCast(page, BROADCAST_HIDE_PAGE, page.getTitle(), page.getUrl());
                }
                its.remove();
                // peek gives the top page, which is the new top only when the removed page was on
                // top; removing a lower page announces the unchanged top again.
                if (!pages.isEmpty()) {
                    sendBroadCast(pages.peek(), BROADCAST_SHOW_PAGE, pages.peek().getTitle(), pages.peek()
                            .getUrl());
                }
                removePage = p;
                break;
            }

            if (removePage != null) {
                for (H5PageReadyListener l : h5Pagelistener) {
                    l.onPageDestroy();
                }
                // 嵌套中若有多个page共享session，
                // 则最后页面才会进入这个走到exitSession方法。
            	if (pages.isEmpty()) {
            		// By the time exitSession runs, the stack is already empty, so its close loop
            		// sends no events. The removed page itself is released after the session
            		// exits.
            		WebCore.INSTANCE.getService().removeSession(getId());
            		exitSession();
            	}
                removePage.onRelease();
                removePage.setParent(null);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public H5Page getTopPage() {
        synchronized (pages) {
            if (pages.isEmpty()) {
                H5Log.d(TAG, "pages.isEmpty() getTopPage return null");
                return null;
            }
            return pages.peek();
        }
    }

    @Override
    public Stack<H5Page> getPages() {
        // Returns the live stack, so callers iterating it should lock on it, as this class does.
        return pages;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    synchronized public void addListener(H5Listener l) {
        if (l == null || listener == null) {
            return;
        }
        // The equality check keeps the same listener from being added twice; addH5PageListener
        // works the same way.
        for (H5Listener item : listener) {
            if (l.equals(item)) {
                return;
            }
        }
        listener.add(l);
    }

	@Override
	synchronized public void addH5PageListener(H5PageReadyListener l) {
        if (l == null || h5Pagelistener == null) {
            return;
        }
        for (H5PageReadyListener item : h5Pagelistener) {
            if (l.equals(item)) {
                return;
            }
        }
        h5Pagelistener.add(l);
	}

	@Override
    synchronized public void removeListener(H5Listener l) {
        if (l == null || listener == null) {
            return;
        }
        listener.remove(l);
    }

    @Override
    synchronized public void removeH5PageListener(H5PageReadyListener l) {
        if (l == null || h5Pagelistener == null) {
            return;
        }
        h5Pagelistener.remove(l);
    }

    @Override
    synchronized public void removeAllListener() {
        if (listener != null && !listener.isEmpty()) {
            listener.clear();
        }
        if (h5Pagelistener != null && !h5Pagelistener.isEmpty()) {
            h5Pagelistener.clear();
        }

    }

    private void exitPage() {
        // Copying first lets the loop finish even if a close event changes the real stack. Pages
        // receive h5PageClose from top to bottom.
        Stack<H5Page> pagesCopy = new Stack<H5Page>();
        Iterator<H5Page> pageIterator = pages.iterator();
        while (pageIterator.hasNext()) {
            pagesCopy.add(pageIterator.next());
        }

        for (int i=pagesCopy.size() - 1; i >= 0; --i) {
            H5Page page = pagesCopy.get(i);
            page.sendEvent("h5PageClose", null);
        }
    }

    @Override
    public boolean exitSession() {
        H5Log.i(TAG, "run exitSession");
        // Marks the session as exited before closing its pages. The provider is then released and
        // its reference cleared, so getWebProvider returns null afterward.
        exited = true;
        exitPage();
        if (provider != null) {
            provider.releaseContent();
            provider = null;
        }
        // The page loader is released on every session exit, after the provider, and the method
        // always reports true.
        H5PageLoader.release();

        return true;
    }

    private void initPlugins() {
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return provider;
    }

    @Override
    public void setServiceWorkerID(String serviceWorkerId) {
        this.serviceWorkerId = serviceWorkerId;
    }

    @Override
    public String getServiceWorkerID() {
        return this.serviceWorkerId;
    }
}
