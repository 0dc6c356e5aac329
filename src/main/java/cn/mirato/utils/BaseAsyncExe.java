/*
 * Executor that runs tasks inline on desktop and through the libGDX pool elsewhere, using the pool
 * when an inline run throws.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

public class BaseAsyncExe extends AsyncExecutor {

	public BaseAsyncExe(int maxConcurrent) {
		super(maxConcurrent);
	}

	/**
	 * 在PC版中不切换线程，直接执行；执行出错时再交给线程池，在其他平台中正常使用
	 * 
	 * @see com.badlogic.gdx.utils.async.AsyncExecutor#submit(com.badlogic.gdx.utils.async.AsyncTask)
	 */
	@Override
	public <T> AsyncResult<T> submit(AsyncTask<T> task) {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			try {
				task.call();
				// Desktop success returns null, not an AsyncResult.
				return null;
			} catch (Exception e) {
				// The failed task is then submitted again and runs from its start.
				e.printStackTrace();
			}
		}
		return super.submit(task);
	}

}
