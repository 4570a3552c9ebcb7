/*
 * Glide calls build to obtain a stateless GlideModelLoader; teardown has nothing to release.
 */
package com.dranolia.cherryx.business.core.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

/**
 * glide 自定义图片管理
 */

public class GlideModelLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {

	@Override
	public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
		return new GlideModelLoader();
	}

	@Override
	public void teardown() {
	}
}
