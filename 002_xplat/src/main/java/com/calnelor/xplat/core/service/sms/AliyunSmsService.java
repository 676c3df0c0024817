/*
 * Sends one templated SMS per call through the aliyuncs SDK. init builds a single client at
 * startup from SmsSettings: region, access keys, endpoint and domain. sendTemplateSMS reuses that
 * client for every request. It turns the template variables into JSON and reports the outcome as a
 * Response instead of throwing.
 */
package com.calnelor.xplat.core.service.sms;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.aliyuncs.sms.model.v20160927.SingleSendSmsRequest;
import com.aliyuncs.sms.model.v20160927.SingleSendSmsResponse;
import com.calnelor.xplat.configuration.sms.SmsSettings;
import com.calnelor.xplat.core.api.sms.AliyunSmsApi;
import com.calnelor.xplat.core.utils.JsonUtils;
import com.calnelor.xplat.domain.Response;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliyunSmsService implements AliyunSmsApi{
    private Logger logger = LoggerFactory.getLogger(AliyunSmsService.class);

    @Autowired
    SmsSettings smsSettings;

    /**
     * Set once by init and shared by all later sends.
     */
    private IAcsClient client;

    @PostConstruct
    void init(){
        try {
            IClientProfile profile = DefaultProfile.getProfile(smsSettings.getRegionId(), smsSettings.getAccessKeyId(), smsSettings.getAccessKeySecret());
            // The "Sms" product endpoint for the region is registered before the client is built,
            // so requests resolve to the configured domain.
            DefaultProfile.addEndpoint((smsSettings.getEndPoint()), smsSettings.getRegionId(), "Sms", smsSettings.getDomain());
            client = new DefaultAcsClient(profile);
        }catch (ServerException ex){
            ex.printStackTrace();
        }
        catch (ClientException ex){
            ex.printStackTrace();
        }

    }

    /**
     * ServerException and ClientException from the request are printed, not rethrown, and the
     * response then tells of the failure.
     */
    public Response sendTemplateSMS(String to, String templateId, Map<String, String> params) {
        try {

            //组装请求对象
            SingleSendSmsRequest request = new SingleSendSmsRequest();
            // Every message uses the same sign name from settings; only the template, variables
            // and recipient vary per call.
            request.setSignName(smsSettings.getSignName());
            //模板CODE
            request.setTemplateCode(templateId);
            //模板中的变量替换JSON串
            request.setParamString(JsonUtils.toJsonString(params));
            // The recipient string is passed to the request unchanged.
            request.setRecNum(to);

            //hint 此处可能会抛出异常，注意catch
            SingleSendSmsResponse httpResponse = client.getAcsResponse(request);
            // The log records the request id and model the service returns, which can be used to
            // trace a delivery.
            logger.info(String.format("短信发送结果：%s %s",httpResponse.getRequestId(),httpResponse.getModel()));

        }
        catch (ServerException e)
        {
            e.printStackTrace();
            return Response.failed(e.getMessage());
        }
        catch (ClientException e)
        {
            e.printStackTrace();
            return Response.failed(e.getMessage());
        }

        return Response.ok("发送成功");
    }

}
