/*
 * Loads a list in offset-based pages through a Retrofit call that the subclass creates, and
 * reports each result to the attached list view with either items or an APIError. The offset moves
 * forward before each request and moves back when the call can't be made or fails, so the next
 * load asks for the same page again. A refresh starts over from an empty list at offset zero.
 */
package ui;

import androidx.annotation.Nullable;

import com.meta.bean.model.api.APIError;
import com.baidu.baselibrary.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import mvp.ListView;
import network.ApiCallback;
import retrofit2.Call;

public abstract class BaseListFragment<T> extends BaseFragment<ListView> {
	public static int				defaultPageSize	= 8;
	protected		int				offset;
	protected		boolean			loading;
	protected		List<T>			items			= new ArrayList<>();
	protected		boolean			refresh;
	protected		Call<List<T>>	call;

	@Override
	public void onResume() {
		super.onResume();
		// A request still in flight when the fragment resumes is cancelled.
		if (call != null && !call.isCanceled()) {
			call.cancel();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		loading = false;
	}

	protected abstract Call<List<T>> createCall(final int offset, final int size);

	public void loadData(final int size, final boolean refresh) {
		this.refresh = refresh;
		// 1.判断是否网络连接
		if (!NetworkUtils.isConnected()) {
			if (isViewAttached()) {
				getView().onDataLoaded(null, refresh, new APIError(4));
			}
			return;
		}
		// 2.重置数据
		if (refresh) {
			resetPaging();
		}
		// 3.初始化状态
		loading = true;
		call = createCall(offset, size);
		// Example with size 8: a first load asks for offset 0 and leaves offset at 8, and a failed
		// second load asks for 8, moves to 16, then rolls back to 8.
		offset += size;
		if (call == null) {
			// 4.如果call返回为空
			loading = false;
			// Clamped at zero so a rollback never leaves a negative offset.
			offset -= size;
			if (offset < 0) {
				offset = 0;
			}
			if (isViewAttached()) {
				getView().onDataLoaded(null, refresh, new APIError(3));
			}
		} else {
			call.enqueue(new ApiCallback<List<T>>() {
				@Override
				protected void onSuccess(Call<List<T>> call, List<T> data) {
					// 5.OnResponse
					loading = false;
					data = transformData(data);
					// transformData must not return null, because isEmpty is called on its result.
					// An empty page keeps the advanced offset and sends error 6.
					if (!data.isEmpty()) {
						if (!refresh) {
							items.addAll(data);
						} else {
							items = new ArrayList<>(data);
						}
						if (isViewAttached()) {
							getView().onDataLoaded(items, refresh, null);
						}
					} else {
						if (isViewAttached()) {
							getView().onDataLoaded(null, refresh, new APIError(6));
						}
					}
				}

				@Override
				protected void onError(Call<List<T>> call, APIError t) {
					// 6.OnFailure
					loading = false;
					if (isViewAttached()) {
						// Error code 3 keeps the advanced offset, and both the rollback and the
						// notice run only while a view is attached.
						if (t.errorCode != 3) {
							offset -= size;
							if (offset < 0) {
								offset = 0;
							}
						}
						getView().onDataLoaded(null, refresh, t);
					}
				}
			});
		}
	}

	protected void resetPaging() {
		offset = 0;
		loading = false;
		items = new ArrayList<T>();
	}

	protected List<T> transformData(@Nullable List<T> list) {
		return list;
	}

	public boolean isEmpty() {
		return CollectionUtils.isEmpty(items);
	}

	public boolean isLoading() {
		return loading;
	}

}
