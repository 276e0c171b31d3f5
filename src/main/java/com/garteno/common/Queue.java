/*
 * Declares queue operations on top of Collection, with the same method set as java.util.Queue.
 */
package com.garteno.common;

import java.util.Collection;

public interface Queue<E> extends Collection<E>
{
  public abstract boolean add(E e);

  public abstract boolean offer(E e);

  public abstract E remove();

  public abstract E poll();

  public abstract E element();

  public abstract E peek();
}
