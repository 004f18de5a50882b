/*
 * EffectHandler that does nothing: create returns null, draw, the pulls, release and absorb report
 * false, and isFinished reports true. setSize and finish are empty, so a caller sees no effect
 * object and an effect that is always finished.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

class NoOpListener implements EffectHandler
{
	@Override
	public boolean onRelease(Object effect) {
		return false;
	}

	@Override
	public boolean onAbsorb(Object effect, int velocity) {
		return false;
	}

	@Override
	public boolean draw(Object effect, Canvas canvas) {
		return false;
	}

	@Override
	public void setSize(Object effect, int width, int height) {
	}

	@Override
	public void finish(Object effect) {
	}

	@Override
	public boolean onPull(Object effect, float deltaDistance, float displacement) {
		return false;
	}

	@Override
	public boolean onPull(Object effect, float deltaDistance) {
		return false;
	}

	@Override
	public Object create(Context context) {
		return null;
	}

	@Override
	public boolean isFinished(Object effect) {
		return true;
	}
}
