package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint("UnknownNullness")
public interface Predicate<T> {

    /**
     * Returns {@code true} if the input argument matches the predicate,
     * otherwise {@code false}.
     */
    boolean test(T t);

    /**
     * Returns a composed predicate that represents a short-circuiting logical
     * AND of this predicate and another.
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> and(
        @SuppressLint("MissingNullability") final Predicate<? super T> other) {
        // Checked here so a null argument fails when the predicates are composed, not on the first
        // test.
        Objects.requireNonNull(other);
        // If this predicate returns false, other is never evaluated.
        return t -> test(t) && other.test(t);
    }

    /**
     * Returns a predicate that represents the logical negation of this predicate.
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> negate() {
        return t -> !test(t);
    }

    /**
     * Returns a composed predicate that represents a short-circuiting logical
     * OR of this predicate and another.
     */
    @SuppressLint("MissingNullability")
    default Predicate<T> or(@SuppressLint("MissingNullability") Predicate<? super T> other) {
        Objects.requireNonNull(other);
        // If this predicate returns true, other is never evaluated.
        return t -> test(t) || other.test(t);
    }

    /**
     * Returns a predicate that tests if two arguments are equal according
     * to {@link Object#equals(Object)}.
     */
    @SuppressLint("MissingNullability")
    static <T> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object targetRef) {
        // A null target matches only null inputs. Otherwise the target's equals decides, and a
        // null input is passed to it as the argument.
        return (null == targetRef)
            ? Objects::isNull
            : targetRef::equals;
    }

    /**
     * Returns a predicate that is the negation of the supplied predicate. This
     * is accomplished by returning result of the calling <code>target.negate()</code>.
     */
    @SuppressLint("MissingNullability")
    static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> target) {
        Objects.requireNonNull(target);
        // Delegates to the target's own negate, so any override of negate there is used.
        return (Predicate<T>) target.negate();
    }
}
