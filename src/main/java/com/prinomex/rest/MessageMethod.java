package com.prinomex.rest;

import org.androidannotations.api.rest.RestClientErrorHandling;
import org.androidannotations.api.rest.RestClientSupport;

public interface MessageMethod extends  RestClientErrorHandling, RestClientSupport  {

}
