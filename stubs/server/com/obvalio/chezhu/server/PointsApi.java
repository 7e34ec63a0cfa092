/*
 * Points endpoint of the server replacement (area g1b; inventory G1 §2, G4 E8): a user's points
 * balance and history ("我的积分"), newest first, ten records a page.
 */
package com.obvalio.chezhu.server;

import com.obvalio.chezhu.server.ReplacementServer.Exchange;
import com.obvalio.chezhu.server.Store.PointRecord;
import com.obvalio.chezhu.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static com.obvalio.chezhu.server.ReplacementServer.ok;
import static com.obvalio.chezhu.server.ReplacementServer.page;

public class PointsApi {
	private final Store store;

	private PointsApi(Store store) {
		this.store = store;
	}

	public static void register(ReplacementServer server, Store store) {
		PointsApi api = new PointsApi(store);
		server.on("pointList", api::pointList);
	}

	/** pid：页号（"0" 起） */
	JSONObject pointList(Exchange ex) throws Exception {
		User u = ex.user();
		int pid = Integer.parseInt(ex.json.getString("pid"));
		List<PointRecord> mine = new ArrayList<PointRecord>();
		for (PointRecord r : store.pointRecords)
			if (r.userId == u.userId)
				mine.add(0, r);
		return ok().put("point", u.point).put("pointList", Store.toJson(page(mine, pid)));
	}
}
