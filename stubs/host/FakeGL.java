/*
 * Stand-in for the OpenGL ES driver (GL10) on the host, where no GL exists: draws no pixels.
 * Hands out increasing texture ids, records binds and uploads, keeps the model-view matrix
 * (2D affine) on a stack 16 deep, as a driver's is at least (a push past it or a pop of an empty
 * stack is ignored and reported by glGetError, its depth by glGetIntegerv), and records each
 * glDrawArrays of the frame as a Draw: texture, screen rectangle and first texcoord. beginFrame()
 * clears the draws.
 */
package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class FakeGL implements InvocationHandler {

	public static final class Draw {
		public final int texture;
		public final float left, bottom, right, top;
		public final float u, v;
		public final float alpha;

		Draw(int texture, float left, float bottom, float right, float top, float u, float v, float alpha) {
			this.texture = texture;
			this.left = left;
			this.bottom = bottom;
			this.right = right;
			this.top = top;
			this.u = u;
			this.v = v;
			this.alpha = alpha;
		}

		@Override
		public String toString() {
			return "Draw[tex " + texture + " (" + left + "," + bottom + ")-(" + right + "," + top + ") uv " + u + "," + v + "]";
		}
	}

	/** {texture id, width, height} per glTexImage2D */
	public final List<int[]> uploads = new ArrayList<int[]>();
	public final List<Integer> binds = new ArrayList<Integer>();
	public final List<Draw> draws = new ArrayList<Draw>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

	private int nextId = 1;
	private int bound;
	private float alpha = 1;
	private boolean modelView = true;
	/** x' = m0 x + m2 y + m4, y' = m1 x + m3 y + m5 */
	private float[] m = {1, 0, 0, 1, 0, 0};
	private final Deque<float[]> stack = new ArrayDeque<float[]>();
	private int error = GL10.GL_NO_ERROR;
	private FloatBuffer vertices, texCoords;

	public void beginFrame() {
		draws.clear();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		switch (method.getName()) {
		case "glGenTextures":
			if (a[1] instanceof int[]) {
				for (int i = 0; i < (Integer) a[0]; i++) {
					((int[]) a[1])[(Integer) a[2] + i] = nextId++;
				}
			}
			break;
		case "glBindTexture":
			bound = (Integer) a[1];
			binds.add(bound);
			break;
		case "glTexImage2D":
			uploads.add(new int[] {bound, (Integer) a[3], (Integer) a[4]});
			break;
		case "glColor4f":
			alpha = (Float) a[3];
			break;
		case "glMatrixMode":
			modelView = (Integer) a[0] == GL10.GL_MODELVIEW;
			break;
		case "glLoadIdentity":
			if (modelView) {
				m = new float[] {1, 0, 0, 1, 0, 0};
			}
			break;
		case "glPushMatrix":
			if (modelView && stack.size() < 15) {
				stack.push(m.clone());
			} else if (modelView) {
				error = GL10.GL_STACK_OVERFLOW;
			}
			break;
		case "glPopMatrix":
			if (modelView && !stack.isEmpty()) {
				m = stack.pop();
			} else if (modelView) {
				error = GL10.GL_STACK_UNDERFLOW;
			}
			break;
		case "glGetError":
			int e = error;
			error = GL10.GL_NO_ERROR;
			return e;
		case "glGetIntegerv":
			if ((Integer) a[0] == GL11.GL_MODELVIEW_STACK_DEPTH) {
				((int[]) a[1])[(Integer) a[2]] = stack.size() + 1;
			}
			break;
		case "glTranslatef":
			apply(new float[] {1, 0, 0, 1, (Float) a[0], (Float) a[1]});
			break;
		case "glScalef":
			apply(new float[] {(Float) a[0], 0, 0, (Float) a[1], 0, 0});
			break;
		case "glRotatef":
			if ((Float) a[3] != 0) {
				double r = Math.toRadians((Float) a[0] * Math.signum((Float) a[3]));
				float c = (float) Math.cos(r), s = (float) Math.sin(r);
				apply(new float[] {c, s, -s, c, 0, 0});
			}
			break;
		case "glVertexPointer":
			vertices = (FloatBuffer) a[3];
			break;
		case "glTexCoordPointer":
			texCoords = (FloatBuffer) a[3];
			break;
		case "glDrawArrays":
			draw((Integer) a[1], (Integer) a[2]);
			break;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == a[0];
		case "toString":
			return "FakeGL";
		default:
			break;
		}
		Class<?> r = method.getReturnType();
		return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : null;
	}

	private void apply(float[] t) {
		if (!modelView) {
			return;
		}
		m = new float[] {
				m[0] * t[0] + m[2] * t[1], m[1] * t[0] + m[3] * t[1],
				m[0] * t[2] + m[2] * t[3], m[1] * t[2] + m[3] * t[3],
				m[0] * t[4] + m[2] * t[5] + m[4], m[1] * t[4] + m[3] * t[5] + m[5]};
	}

	private void draw(int first, int count) {
		float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
		for (int i = first; i < first + count; i++) {
			float x = vertices.get(2 * i), y = vertices.get(2 * i + 1);
			float sx = m[0] * x + m[2] * y + m[4], sy = m[1] * x + m[3] * y + m[5];
			l = Math.min(l, sx);
			r = Math.max(r, sx);
			b = Math.min(b, sy);
			t = Math.max(t, sy);
		}
		draws.add(new Draw(bound, l, b, r, t, texCoords.get(2 * first), texCoords.get(2 * first + 1), alpha));
	}
}
