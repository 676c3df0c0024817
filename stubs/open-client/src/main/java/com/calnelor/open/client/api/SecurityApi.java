// Stand-in for the maker's generated open-platform client, which can't be had. See README.
package com.calnelor.open.client.api;

import com.calnelor.open.client.model.Response;

import feign.Param;
import feign.RequestLine;

public interface SecurityApi {

    /**
     * @return a Response whose result is the access token
     */
    @RequestLine("GET /security/accessToken?corpId={corpId}&corpSecret={corpSecret}")
    Response getAccessToken(@Param("corpId") String corpId, @Param("corpSecret") String corpSecret);
}
