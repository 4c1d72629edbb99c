/*
 * Holds a News list; the field has package access, not public.
 */
package com.prinomex.bean;

import com.prinomex.dao.News;

import java.util.List;

public class NewsResult {
	List<News> News_list;
}
