/*
 * Mutable 2D float vector for geometry: add, sub, mul, toLength and alterAngle return new
 * instances, while set, setX, setY, normalize, addToThis and setAngle change this one. Angles at
 * the API are in degrees and come from atan2, so they are measured from the positive x axis and
 * fall in -180..180.
 */
package com.zallevia.general;

import java.io.Serializable;

public class Vect2f implements Serializable {
	private static final long serialVersionUID = -8930971511393592196L;
	public float x, y;
	/**
	 * Shared instances; x and y are public and mutable, so callers must not change these.
	 */
	public static final Vect2f VECT_ZERO = new Vect2f(0f, 0f);
	public static final Vect2f VECT_Y = new Vect2f(0f, 1f);
	public static final Vect2f VECT_X = new Vect2f(1f, 0f);

	public Vect2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(Vect2f that) {
		this.x = that.x;
		this.y = that.y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getX() {
		return x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void normalize() {
		// A zero vector has length 0 and gives NaN components.
		double len = Math.sqrt(this.x * this.x + this.y * this.y);
		double xN = (double) this.x / len;
		double yN = (double) this.y / len;
		this.x = (float) xN;
		this.y = (float) yN;
	}

	public static float dotProduct(Vect2f u, Vect2f v) {
		float dotProduct = u.x * v.x + u.y * v.y;
		return dotProduct;
	}

	public float distanceTo(Vect2f that) {
		float dx = this.x - that.x;
		float dy = this.y - that.y;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		return distance;
	}

	public float degreeTo(Vect2f that) {
		float p = dotProduct(this, that);
		// Gets the cosine of the angle from the normalized dot product; acos returns 0..180, so
		// the result carries no sign.
		p = p / (this.length() * that.length());
		float angle = (float) Math.toDegrees(Math.acos(p));

		return angle;
	}

	public float length() {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y);
	}

	public Vect2f toLength(float l) {
		float c = l / length();
		return new Vect2f(x * c, y * c);
	}

	public Vect2f mul(float a) {
		float x = this.x * a;
		float y = this.y * a;
		// Avoids the negative 0 problem caused for example when a = 0;
		if (x == -0.0)
			x = 0f;
		if (y == -0.0)
			y = 0f;
		return new Vect2f(x, y);
	}

	public Vect2f add(Vect2f that) {
		float x = this.x;
		float y = this.y;
		x += that.x;
		y += that.y;
		return new Vect2f(x, y);
	}

	public void addToThis(Vect2f that) {
		this.x += that.x;
		this.y += that.y;
	}

	public Vect2f sub(Vect2f that) {
		float x = this.x;
		float y = this.y;
		x -= that.x;
		y -= that.y;
		return new Vect2f(x, y);
	}

	public float getAngle() {
		// atan2(0, 1) is 0, so this is the plain atan2 angle in degrees.
		return (float) Math.toDegrees((float) (Math.atan2(y, x) - Math.atan2(0,
				1)));
	}

	public float getAngleTo(Vect2f that) {
		float r = (float) Math.toDegrees((float) (Math.atan2(this.y, this.x) - Math
				.atan2(that.y, that.x)));
		// Wraps the difference into -180..180: this at 170 and that at -170 gives 340, which is
		// returned as -20.
		if (r > 180) {
			r -= 360;
		} else if (r < -180) {
			r += 360;
		}
		return r;
	}

	public void setAngle(float degrees) {
		double r = Math.toRadians(degrees);
		// Replaces the vector with a unit vector at the given angle, so its length is lost.
		this.x = (float) Math.cos(r);
		this.y = (float) Math.sin(r);
	}

	public Vect2f alterAngle(float degrees) {
		float length = length();
		// angle returns radians, which are converted to degrees before the vector is rebuilt at
		// its old length: (0, 2) turned by 90 becomes about (-2, 0).
		float currentAngle = Vect2f.angle(new Vect2f(1f, 0f), this);
		currentAngle = (float) Math.toDegrees(currentAngle);
		currentAngle += degrees;
		return Vect2f.degrToVec(currentAngle).toLength(length);
	}

	@Override
	public Vect2f clone() {
		return new Vect2f(x, y);
	}

	public boolean givenMovingTowardsThis(Vect2f p, Vect2f v) {
		// True when v has a positive component along this - p, so it points towards this from p; a
		// perpendicular v or one pointing away gives false.
		return dotProduct(v, this.sub(p)) > 0;
	}

	public boolean equals(Vect2f that) {
		return ((this.x == that.x) && (this.y == that.y));
	}

	@Override
	public String toString() {
		return "[" + x + " " + y + "]";
	}

	private static float angle(Vect2f u, Vect2f v) {
		// Result is in radians, v's angle minus u's, and is not wrapped.
		return (float) (Math.atan2(v.y, v.x) - Math.atan2(u.y, u.x));
	}

	public static Vect2f degrToVec(float a) {
		return new Vect2f((float) Math.cos(Math.toRadians(a)),
				(float) Math.sin(Math.toRadians(a)));
	}

	public static float clockwiseAngleToHori(Vect2f v) {
		return (float) Math.toDegrees(Vect2f.angle(new Vect2f(1f, 0f), v));
	}

}
