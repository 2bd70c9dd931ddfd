package com.selbetor.swmbudoctor.model;

import java.util.List;

/**
 * One page of a paged list.
 */
public class BasePageModle<T> {
    public List<T> list;
    public boolean hasNextPage;
}
