package eus.elhuyar.gidaeleaniztunakUsurbil.api;

/**
 * A page of results, handed on by DataStrategy.InteractDispatcherPager. No call returns one yet.
 */
public class Pager<T> {
}
