package com.ralvitra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.sdk.connect.RalvitraSDKConstant.DeviceAidStatisticAlgType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.DeviceAidStatisticPeriodType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRDeviceType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibVersion;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibZipType;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.DeviceAidStatisticData;
import com.ralvitra.sdk.domain.DeviceAidStatisticDataParam;
import com.ralvitra.sdk.domain.IRBrandInfo;
import com.ralvitra.sdk.domain.IRMatchCodeInfo;
import com.ralvitra.sdk.domain.Result;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.api.ApiServer;
import stub.cloud.CloudServer;

/**
 * Jobs 38 (IR remote) and 39 (aid statistics) through the public RalvitraSDK calls, against the stand-in device cloud.
 */
public class IrAndStatisticsTest extends SdkTestBase {

	CloudServer cloud;

	final RalvitraSDKListener more = new RalvitraSDKListener() {
		@Override public void onGetIRDeviceBrandList(Result r, IRBrandInfo a) { listener.add("brands", r, a); }
		@Override public void onGetIRDeviceMatchCode(Result r, IRMatchCodeInfo a) { listener.add("match", r, a); }
		@Override public void onGetIRDeviceLib(Result r, String a) { listener.add("lib", r, a); }
		@Override public void onGetDeviceAidStatisticData(Result r, DeviceAidStatisticData a) { listener.add("stat", r, a); }
	};

	@Before
	public void login() throws Exception {
		sdk.setSdkListener(more);
		cloud = CloudServer.start(0, 0);
		cloud.addPad("d1", "00:11", "Pad", "mh-pad", "k1", "mh7");
		sdk.setServerAddress("127.0.0.1:" + cloud.tcpPort(), "http://127.0.0.1:" + cloud.httpPort());
		sdk.userLogin("mh7", ApiServer.cloudPassword("mh7"), 16);
		assertTrue(await("login").ok());
	}

	@After
	public void removeListener() {
		sdk.removeSdkListener(more);
	}

	@Override
	protected void stopServers() {
		cloud.stop();
	}

	Ev ok(String name) throws InterruptedException {
		Ev e = await(name);
		assertTrue(name + " failed: " + (e.r != null ? e.r.getErrorCode() : null), e.ok());
		return e;
	}

	@Test
	public void job38IrRemote() throws Exception {
		sdk.getIRDeviceBrandList(IRDeviceType.AIR_CONDITION, false);
		String bid = ((IRBrandInfo) ok("brands").a).getIRBrandList().get(0).getBid();
		sdk.getIRDeviceMatchCode(IRDeviceType.AIR_CONDITION, bid, IRLibVersion.VERSION_1, IRLibZipType.ZIP_1);
		IRMatchCodeInfo.IRMatchCode match = ((IRMatchCodeInfo) ok("match").a).getIRMatchCodeList().get(0);
		sdk.sendIRMatchCode("d1", match);
		ok("msg");
		sdk.getIRDeviceLib(match, IRLibZipType.ZIP_1);
		assertEquals(match.getRid(), ok("lib").a);
		assertTrue(sdk.isIRLibExist(match.getRid()));
		// cooling (mode 1) set to 24 C: the code "ar24" of the downloaded library
		sdk.operateIRDevice("d1", "7", "3", new JSONObject().put("26", match.getRid()).put("2", "1").put("3", "24"));
		ok("msg");
		assertEquals("24", cloud.aids("d1").get("3"));
		assertTrue(cloud.aids("d1").get("28").contains("ar24"));
	}

	@Test
	public void job39AidStatistics() throws Exception {
		String today = LocalDate.now().toString();
		cloud.setAid("d1", "142", "220");
		cloud.setAid("d1", "142", "240");
		sdk.getDeviceAidStatisticData(new DeviceAidStatisticDataParam("d1", "142", DeviceAidStatisticAlgType.SUM,
				DeviceAidStatisticPeriodType.DAY, today));
		DeviceAidStatisticData stat = (DeviceAidStatisticData) ok("stat").a;
		assertEquals(460, stat.getTotal());
		assertTrue(stat.getStatisticData().keySet().iterator().next().startsWith(today));
	}
}
