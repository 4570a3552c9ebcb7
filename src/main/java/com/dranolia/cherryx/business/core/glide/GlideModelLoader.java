/*
 * Claims string models starting with either tag and pairs each with a GlideDataFetcher, using the
 * whole model string as Glide's cache key.
 */
package com.dranolia.cherryx.business.core.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public final class GlideModelLoader implements ModelLoader<String, ByteBuffer> {

	public static final String DATA_URI_TAG = "CHERRY://";

	public static final String DATA_URIS_TAG = "CHERRYS://";


	@Override
	public LoadData<ByteBuffer> buildLoadData(String model, int width, int height, Options options) {
		return new LoadData<>(new ObjectKey(model), new GlideDataFetcher(model));
	}

	@Override
	public boolean handles(String modelUrl) { // 以'CHERRY://'或'CHERRYS://'开头
		return modelUrl.startsWith(DATA_URI_TAG) || modelUrl.startsWith(DATA_URIS_TAG);
	}
}
