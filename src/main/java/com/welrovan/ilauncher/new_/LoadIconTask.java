/*
 * Loads the icon of one DisplayResolveInfo off the UI thread, then has ResolverActivity's adapter
 * redraw.
 */
package com.welrovan.ilauncher.new_;

import android.os.AsyncTask;

class LoadIconTask extends AsyncTask {
    final ResolverActivity resolver;

    LoadIconTask(ResolverActivity activity) {
        resolver = activity;
    }

    protected DisplayResolveInfo loadIcon(DisplayResolveInfo... params) {
        // Only the first argument is handled; callers pass one entry per task.
        DisplayResolveInfo info = params[0];
        // An icon that is already set is kept, so re-running the task for the same entry does no
        // extra loading.
        if (info.icon == null) {
            info.icon = resolver.loadIconForResolveInfo(info.resolveInfo);
        }
        return info;
    }

    protected void refreshAdapter(DisplayResolveInfo resolveInfo) {
        resolver.adapter.notifyDataSetChanged();
    }

    protected Object doInBackground(Object objects[]) {
        return loadIcon((DisplayResolveInfo[]) objects);
    }

    /**
     * Runs on the UI thread after doInBackground, where the adapter may safely be told to redraw.
     */
    protected void onPostExecute(Object obj) {
        refreshAdapter((DisplayResolveInfo) obj);
    }
}
