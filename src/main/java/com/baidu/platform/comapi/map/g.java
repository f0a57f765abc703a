/*
 * Renders the map through a GLSurfaceView and turns Android surface, lifecycle and gesture
 * callbacks into calls on the shared controller g_2 and on every listener in g_2.e. The
 * constructor's order matters: d() reads g_2.g when it builds the renderer, and e() must create
 * the Handler before g_2.a(b) receives it. Engine messages come back through that Handler, which
 * acts only on messages whose obj equals g_2.g. surfaceChanged stores the surface size in d and e,
 * and both the screen capture and the layer-window clipping rely on those sizes.
 */
package com.baidu.platform.comapi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.baidu.mapapi.common.EnvironmentUtilities;
import com.baidu.mapapi.common.SysOSUtil;
import com.baidu.mapapi.model.inner.GeoPoint;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 基于GLSurfaceView的地图绘制视图，负责地图渲染以及手势事件的分发
 */
@SuppressLint("NewApi")
public class g extends GLSurfaceView implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, MapRenderer.a {

	private Handler b;

	private static final String a = g.class.getSimpleName();
	/**
	 * Surface height, and d below is the width; both stay 0 until surfaceChanged runs with a
	 * non-null g_2.f_2.
	 */
	private int e;
	private int d;

	private c g_2;
	private MapRenderer c_2;

	public c a() {
		return this.g_2;
	}

	private GestureDetector f;

	public g(Context context, z options) {
		super(context);
		if (context == null) {
			throw new RuntimeException(
					"when you create an mapview, the context can not be null");
		}
		f = new GestureDetector(context, this);
		EnvironmentUtilities.initAppDirectory(context);
		// Fields start out null, so a new controller is always built at this point.
		if (g_2 == null) {
			g_2 = new c(context);
		}
		g_2.a();
		d();
		g_2.b();
		g_2.a(options);
		e();
		g_2.a(b);
		g_2.e();
		setBackgroundColor(0);
	}

	/**
	 * Uses RGB565 with a 24-bit depth buffer and no alpha or stencil when the device offers such a
	 * config. If it does not, or the call throws IllegalArgumentException, it falls back to the
	 * default chooser with a depth buffer.
	 */
	private void d() {
		try {
			if (g.a(5, 6, 5, 0, 24, 0)) {
				setEGLConfigChooser(5, 6, 5, 0, 24, 0);
			} else {
				setEGLConfigChooser(true);
			}
		} catch (IllegalArgumentException e) {
			setEGLConfigChooser(true);
		}

		c_2 = new MapRenderer(this, this);
		c_2.a(g_2.g);
		setRenderer(c_2);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Asks the default EGL display for up to 100 matching configs and returns true only if the
	 * call succeeds and at least one config matches.
	 */
	private static boolean a(int red, int green, int blue,
			int alpha, int depth, int stencil) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(dpy, new int[2]);
		EGLConfig[] eglConfigs = new EGLConfig[100];
		int[] nConfig = new int[1];
		int[] configSpec = new int[] { EGL10.EGL_RED_SIZE, red,
				EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth,
				EGL10.EGL_STENCIL_SIZE, stencil,
				EGL10.EGL_NONE };
		return egl.eglChooseConfig(dpy, configSpec, eglConfigs, 100, nConfig)
				&& nConfig[0] > 0;
	}

	private void e() {
		this.b = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Messages tagged with any other id are dropped, so several map views can share
				// the message source without reacting to each other's messages.
				if ((Long) msg.obj != g_2.g) {
					return;
				}

				// The capture runs once per listener, and only when arg2 is 1; every other value
				// hands the listener a null bitmap.
				if (msg.what == 4000) {
					for (i listener : g_2.e) {
						// 如果msg.arg2==1,表示需要截取当前地图画面
						Bitmap bitmap = null;
						if (msg.arg2 == 1) {
							int foregroundColor = 0x00000000;
							int[] pixels = new int[d * e];
							int[] dst = new int[d * e];

							if(g_2.f_2 == null) {
								// This returns from the whole handler, so the remaining listeners
								// get no callback either.
								return;
							}
							int[] buf = g_2.f_2.a(
									pixels, d, e);

							// 交换红蓝通道并上下翻转
							for (int x = 0; x < e; x++) {
								for (int y = 0; y < d; y++) {
									if (buf != null
											&& buf[x * d + y] != 0) {
										int pixel = buf[x * d + y];
										foregroundColor = ((pixel << 16)
												& 0x00FF0000)
												| ((pixel >> 16) & 0x000000FF)
												| (pixel & 0xFF00FF00);

										dst[(e - x - 1) * d
												+ y] = foregroundColor;
									} else {
										// Zero pixels stay 0, and so does every pixel when the
										// engine read nothing back (buf is null).
										foregroundColor = 0;
										dst[(e - x - 1) * d
												+ y] = foregroundColor;
									}
								}
							}

							bitmap = Bitmap.createBitmap(dst, d,
									e, Bitmap.Config.ARGB_8888);
						} else {
							bitmap = null;
						}
						listener.a(bitmap);
					}
				} else if (msg.what == 39) {
					if (g_2 == null) {
						return;
					}
					// arg1 values 1 and 0 both request a frame; 0 also drops to on-demand
					// rendering once g_2.c() reports false.
					if (msg.arg1 == 100) {
						g_2.u();
					} else if (msg.arg1 == 200) {
						g_2.B();
					} else if (msg.arg1 == 1) {
						requestRender();
					} else if (msg.arg1 == 0) {
						requestRender();
						if (!g_2.c()
								&& getRenderMode() != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
							setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
						}
					}
					// Runs once, after the size is known and g_2.b(0, 0) first returns a point.
					// Setting h here also unlocks the gesture handlers below.
					if (!g_2.h && e > 0 && d > 0) {
						if (g_2.b(0, 0) != null) {
							g_2.h = true;
							for (i listener : g_2.e) {
								listener.b();
							}
						}
					}
					for (i listener : g_2.e) {
						listener.a();
					}
				} else if (msg.what == 41) {
					if (g_2 == null) {
						return;
					}
					if (g_2.k || g_2.l) {
						for (i listener : g_2.e) {
							listener.b(g_2.v());
						}
					}
				} else if (msg.what == 999) {
					for (i listener : g_2.e) {
						listener.d();
					}
				}
			}
		};
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		/*
		 * surface已经无效时，强行销毁surface
		 */
		if (holder != null && !holder.getSurface().isValid()) {
			surfaceDestroyed(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
		// Without f_2 the size is not recorded, so d and e remain stale.
		if(g_2.f_2 == null) {
			return;
		}
		c_2.a = width;
		c_2.b = height;
		d = width;
		e = height;
		c_2.c = 0;

		B mapStatus = g_2.v();

		// f is reset to -1 when it is 0, is already -1, or equals half the old window width. For
		// example, with j.a=0, j.b=1080 and f=540, f becomes -1. The reset happens before j
		// changes to the new size.
		if (mapStatus.f == 0
				|| (mapStatus.f == -1 || mapStatus.f == (mapStatus.j.b - mapStatus.j.a) / 2)) {
			mapStatus.f = -1;
		}
		if (mapStatus.g == 0
				|| (mapStatus.g == -1 || mapStatus.g == (mapStatus.j.d - mapStatus.j.c) / 2)) {
			mapStatus.g = -1;
		}

		mapStatus.j.a = 0;
		mapStatus.j.c = 0;
		mapStatus.j.d = height;
		mapStatus.j.b = width;

		g_2.a(mapStatus);
		g_2.a(d, e);

	}

	@Override
	public void onResume() {
		super.onResume();
		for (i listener : g_2.e) {
			listener.c();
		}

		// The order of these calls is kept as given; the render mode then goes back to continuous.
		g_2.f_2.f();
		g_2.f_2.e();
		g_2.f_2.l();
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public void onPause() {
		super.onPause();
		g_2.f_2.d();
	}

	/**
	 * Listeners are notified before the handler is detached and g_2 is cleared.
	 */
	public void b() {
		for (i listener : g_2.e) {
			listener.e();
		}
		if (g_2 != null) {
			g_2.b(b);
			g_2.D();
			g_2 = null;
		}
	}

	@Override
	public void c() {

	}

	/**
	 * 设置地图图层窗口的位置和大小
	 * 
	 * @param layerId
	 *            图层标识
	 * @param r
	 *            指定地图窗口的位置和大小，为null时清除设置
	 */
	public void a(String layerId, Rect r) {
		if (g_2.f_2 == null) {
			return;
		}
		if (r != null) {
			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;

			x = r.left;
			if (e < r.bottom) {
				y = 0;
			} else {
				y = e - r.bottom;
			}
			w = r.width();
			h = r.height();

			if (x < 0 || y < 0 || w <= 0 || h <= 0) {
				return;
			}
			if (w > this.d) {
				w = Math.abs(r.width()) - (r.right - this.d);
			}

			if (h > this.e) {
				h = Math.abs(r.height()) - (r.bottom - this.e);
			}

			boolean neverdraw = false;
			// When an offset lies beyond the physical screen size, the layer window is cleared
			// instead of being set.
			if (x > SysOSUtil.getScreenSizeX() || y > SysOSUtil.getScreenSizeY()) {
				neverdraw = true;
			}
			if (neverdraw == true) {
				g_2.f_2.a(layerId, null);
				requestRender();
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putInt("x", x);
			bundle.putInt("y", y);
			bundle.putInt("width", w);
			bundle.putInt("height", h);
			g_2.f_2.a(layerId, bundle);
			requestRender();
		} else {
			g_2.f_2.a(layerId, null);
			requestRender();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(g_2.f_2 == null) {
			return true;
		}
		super.onTouchEvent(event);
		for (i listener : g_2.e) {
			listener.a(event);
		}

		if (f.onTouchEvent(event)) {
			return true;
		}

		boolean disable_move = false;
		disable_move = g_2.a(event);
		
		return disable_move;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (g_2.f_2 != null) {
			if (g_2.h) {
				if (g_2.c) {
					// Speed is the vector length: (300,400) gives exactly 500 and is ignored,
					// while (600,800) gives 1000 and passes 600. The end point is packed as
					// (y<<16)|x, so (200,300) becomes 19661000.
					float vSQ = velocityX * velocityX + velocityY * velocityY;
					float temp = (float) Math.sqrt(vSQ);

					// 速度不超过500时不触发fling
					if (temp <= 500)
						return false;

					g_2.t();
					g_2.a(34, (int) (temp * 0.6f), ((int) e2
							.getY() << 16) | (int) e2.getX());
					g_2.C();
					return true;
				}
				return false;
			} else {
				// Reports the fling as handled, without acting, until the first-point check in the
				// Handler has set h.
				return true;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (g_2.f_2 != null) {
			if (g_2.h) {
				// Hit-tests the press point. For each listener, a true result from b(layerId) sets
				// g_2.m; otherwise that listener receives the geo point instead.
				String layerId = g_2.f_2.a(-1,
						(int) e.getX(),  (int) e.getY(),g_2.i);
				if(layerId != null && !layerId.equals("")){
					for (i listener : g_2.e) {
						if(listener.b(layerId)){
							g_2.m=true;
						} else {
							listener.c(g_2.b((int) e.getX(), (int) e
									.getY()));
						}
					}
				} else{
					for (i listener : g_2.e) {
						listener.c(g_2.b((int) e.getX(), (int) e
								.getY()));
					}
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (g_2.f_2 != null) {
			if (g_2.h) {
				// A non-empty layer id goes to every listener; otherwise each listener gets the
				// geo point under the tap, which may be null.
				String layerId = g_2.f_2.a(-1,
						(int) e.getX(), (int) e.getY(), g_2.i);
				if (layerId != null && !layerId.equals("")) {
					for (i listener : g_2.e) {
						listener.a(layerId);
					}
				} else {
					for (i listener : g_2.e) {
						listener.a(g_2.b((int) e.getX(), (int) e
								.getY()));
					}
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (g_2.f_2 != null) {
			if (g_2.h) {
				GeoPoint p = g_2.b((int) event.getX(),
						(int) event.getY());
				if (p != null) {
					for (i listener : g_2.e) {
						listener.b(p);
					}

					if (g_2.d) {

						B ms = g_2.v();
						// Raises ms.a by one and moves the center to the tapped point before
						// passing the status and 300 to g_2.a. It also records the current time in
						// the static c.j.
						ms.a += 1;

						ms.d = p.getLongitudeE6();
						ms.e = p.getLatitudeE6();
						g_2.a(ms, 300);
						c.j = System
								.currentTimeMillis();
						return true;
					}
					return false;
				}
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	static class a {
		float a;
		float b;
		float c;
		float d;
		boolean e;
		float f;
		float g;
		double h;
	}
}
