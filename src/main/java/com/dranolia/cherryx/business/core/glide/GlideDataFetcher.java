package com.dranolia.cherryx.business.core.glide;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.enums.ThreadType;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.api.outer.CRUtil;
import com.dranolia.cherryx.business.core.db.BusinessDBUtil;
import com.dranolia.cherryx.business.core.db.BusinessMediaDataBean;
import com.dranolia.cherryx.business.core.util.ImageUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class GlideDataFetcher implements DataFetcher<ByteBuffer> {

	private static String TAG = "GlideDataFetcher";
	/**
	 * The full string Glide was asked to load, tag included; GlideModelLoader also uses it as the
	 * cache key.
	 */
	private final String model;

	GlideDataFetcher(String model) {
		this.model = model;
	}


	@Override
	public void loadData(final Priority priority, final DataCallback<? super ByteBuffer> callback) {

		// The database lookup, CRDownFile and syncGet all block, so they run here off the caller's
		// thread, and Glide's callback is invoked from this executor thread.
		CRUtil.Companion.getExecutor(ThreadType.Companion.getIO()).execute(new Runnable() {


			@Override
			public void run() {
				CRLog.d("fid==", "" + model);
				CRLog.d("fid-thread==", "" + Thread.currentThread().getName());

				String downId = getBase64SectionOfModel();

				CRLog.d("downId==", "" + downId);

				// An empty ID means neither tag was found or nothing followed it; this is the only
				// path that calls onLoadFailed.
				if (TextUtils.isEmpty(downId)) {
					callback.onLoadFailed(new Exception("图片参数异常，请检查参数"));
					return;
				}

				byte[] bytes = null;

				// 优先从本地数据库中查找，存在则直接加载
				if (downId.contains("/")) {
					bytes = BusinessDBUtil.INSTANCE.getMediaData(CherryFramework.INSTANCE.getApplication(), downId);
				}

				if (bytes != null && bytes.length != 0) {
					CRLog.d(TAG, "图片从本地数据库获取,直接加载");
				} else {
					// 本地数据库为空，需要从服务器找
					if (downId.contains("/")) { // 文档服务器下载
						CRLog.d("downLoadFile", "从文档服务器下载文件，文件下载ID：" + downId);
						bytes = CRDownFile.INSTANCE.downLoadFile(downId);
						// Only bytes recognised as a picture are stored under downId, so a failed
						// or non-image response is never served from the database later; the bytes
						// are still handed to Glide below either way.
						if (bytes != null && bytes.length > 0 && (ImageUtil.isValidPic(bytes) || ImageUtil.GetFileSuffix(bytes))) {
							CRLog.d(TAG, "图片为合法图片格式：准备缓存到本地数据库");
							BusinessMediaDataBean businessMediaDataBean = new BusinessMediaDataBean();
							businessMediaDataBean.setMediaKey(downId);
							businessMediaDataBean.setMediaData(bytes);
							BusinessDBUtil.INSTANCE.getBusinessDataDao(CherryFramework.INSTANCE.getApplication()).insert(businessMediaDataBean);
						} else {
							CRLog.d(TAG, "图片下载失败，返回数据为空，或者不是图片数据");
						}
					} else { // cherry用户服务器下载
						CRLog.d("downLoadFile", "从Cherry用户服务器下载文件，文件下载ID：" + downId);

						Map<String, String> params = new HashMap<String, String>();
						params.put("acct", downId);
						Map<String, String> headers = new HashMap<String, String>();

						// The user-server path passes the ID as the "acct" query parameter with no
						// headers.
						bytes = CRNetwork.INSTANCE.syncGet("app/api/appdatasourcerel/downloadImage", params, headers);
					}
				}


				if (bytes != null && bytes.length != 0) {
					ByteBuffer result = ByteBuffer.wrap(bytes);
					callback.onDataReady(result);
				} else {
					// A missing or empty download is reported through onDataReady with null, not
					// through onLoadFailed.
					callback.onDataReady(null);
				}
			}


		});

	}


	@Override
	public void cleanup() {
	}

	@Override
	public void cancel() {
		// we don't support cancellation
	}

	@Override
	public Class<ByteBuffer> getDataClass() {
		return ByteBuffer.class;
	}

	@Override
	public DataSource getDataSource() {
		return DataSource.LOCAL;
	}

	private String getBase64SectionOfModel() {
		String substring = "";
		int index = model.indexOf(GlideModelLoader.DATA_URI_TAG);
		if (index != -1) {
			substring = model.substring(index + GlideModelLoader.DATA_URI_TAG.length());
		}
		int secureIndex = model.indexOf(GlideModelLoader.DATA_URIS_TAG);
		if (secureIndex != -1) {
			substring = model.substring(secureIndex + GlideModelLoader.DATA_URIS_TAG.length());
		}

		if (substring.contains("/")) {
			// 文档服务器的文件ID包含'/'，直接原样返回
			return substring;
		} else if (model.indexOf(GlideModelLoader.DATA_URI_TAG) != -1) {
			// 'CHERRY://'开头，直接原样返回
			return substring;
		} else if (model.indexOf(GlideModelLoader.DATA_URIS_TAG) != -1 && substring.length() > 13) {
			// "CHERRYS://"开头，截取掉末尾13位
			return substring.substring(0, substring.length() - 13);
		} else {
			return substring;
		}
	}

}
