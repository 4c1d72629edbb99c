/*
 * REST client contract with no methods of its own, combining error-handler and RestTemplate
 * access.
 */
package com.prinomex.rest;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientSupport;

public interface MessageMethod extends  RestClientErrorHandling, RestClientSupport  {

}
