package cyrator.math.vector;

/**
 * A two dimensional vector of any numeric component type. Arithmetic takes a vector of any
 * component type and returns the receiver's own type.
 */
public interface Vec2<T> {

	public T getX();

	public T getY();

	public void setX(T value);

	public void setY(T value);

	public Vec2<T> add(Vec2<?> add);

	public Vec2<T> sub(Vec2<?> sub);

	public Vec2<T> mul(Vec2<?> mul);

	public Vec2<T> div(Vec2<?> div);
}
