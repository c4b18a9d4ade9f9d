/*
 * Retrofit interface whose SubscribeMembership POSTs a MembershipSendData as the JSON body to
 * "membership" under the base URL and yields a RegistrationResponse.
 */
package com.zenvetec.babamatka.api;

import com.zenvetec.babamatka.model.MembershipSendData;
import com.zenvetec.babamatka.model.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's server's endpoints.
 */
public interface api {
    @POST("membership")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData data);
}
