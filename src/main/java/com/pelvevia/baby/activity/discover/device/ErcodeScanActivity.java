/*
 * Scans a QR code from the camera preview and returns its text. The camera is opened in onResume
 * and released in onPause. Because the preview surface may be ready before or after the camera,
 * both onResume and surfaceCreated attach it. Each frame is decoded by a reader limited to QR
 * codes and UTF-8, which reports candidate points to the viewfinder. The first frame that decodes
 * ends the screen with RESULT_OK and the text under mMessage.
 */
package com.pelvevia.baby.activity.discover.device;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelvevia.baby.ercode.ViewfinderResultPointCallback;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机预览帧交给 zxing 解码，解出的文字以 mMessage 返回（RESULT_OK）。
 * 入参 type（device/doctor/dialogscan/""）、userID、deviceType 只决定提示文字。
 */
public class ErcodeScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private ErcodeScanView scanView;
	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceHolder surfaceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		SurfaceView preview = new SurfaceView(this);
		scanView = new ErcodeScanView(this);
		root.addView(preview);
		root.addView(scanView);
		setContentView(root);
		if ("device".equals(getIntent().getStringExtra("type"))) {
			scanView.setHint("扫描设备上的二维码");
		} else if ("doctor".equals(getIntent().getStringExtra("type"))) {
			scanView.setHint("扫描医生的二维码");
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// Lets the decoder pass candidate points to the viewfinder while it searches.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(scanView));
		reader.setHints(hints);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open can throw when the camera is busy or not allowed, and it returns null
			// when there is no back camera. Either way the screen shows a hint and starts no
			// preview.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			scanView.setHint("没有可用的相机");
			return;
		}
		camera.setPreviewCallback(this);
		// The surface is attached here only if it already exists; otherwise surfaceCreated
		// attaches it later.
		if (surfaceHolder != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		// A frame that fails to decode gives null, and scanning continues with the next frame.
		if (text != null) {
			Intent result = new Intent();
			result.putExtra("mMessage", text);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/** 解一帧 YUV 预览（亮度在前 width*height 字节）；解不出为 null */
	String decode(byte[] yuv, int width, int height) {
		try {
			// The crop area is the whole frame. Only the luminance plane is read, so the color
			// bytes after the first width*height bytes are ignored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		} finally {
			// The reset runs after both success and failure, so state from one frame never carries
			// into the next.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so onResume does not attach a destroyed surface.
		surfaceHolder = null;
	}
}
