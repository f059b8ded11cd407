package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's mall paths: the mall home's tile rows, shops, goods lists (search, sort,
 * a shop's tabs), goods details and comments, categories, brands, combos, banners, search tags,
 * adding to the cart and checking an order before payment.
 *
 * Store keys: "shops", "goods" (with "proList" and "proMap": spec combination key -> {id, nowPrice},
 * null without specs), "goodsComments", "mallClasses" (with "subs" and "brandIds"), "brands",
 * "recommends", "mallModels" (tile rows: "listConn" {position, type 1 shop / 2 goods, connId} and
 * "moreIds", the shops or goods of its "more"), "shopBanners", "searchTags". Writes the cart's
 * "shopCar"; reads "attentions" (the follows DecoratePaths keeps), "addresses", "coupons".
 */
class MallPaths {

	static void register(ShopServer server) {
		server.on("j_shops/homeBaseModel", MallPaths::homeModels);
		server.on("j_shops/getBaseMore", MallPaths::moreShops);
		server.on("j_shops/getShopBaseInfo", (params, store) -> shopItem(shop(store, params.get("shopId"))));
		server.on("j_shops/getBaseInfo", MallPaths::shopHome);
		server.on("j_shops/getBaseGoodList", MallPaths::goodsList);
		server.on("j_shops/getBaseGoodDetails", (params, store) -> detail(store, goods(store, params.get("goodsId"))));
		server.on("j_shops/getGoodsInfo", MallPaths::goodsWithShop);
		server.on("j_shops/getGoodsBase", (params, store) -> goodsItem(goods(store, params.get("goodsId"))));
		server.on("j_shops/getGoodsEvaluate", MallPaths::comments);
		server.on("j_shops/getBanner", MallPaths::shopBanners);
		server.on("j_shops/getClassList", MallPaths::classes);
		server.on("j_shops/getClassListData", MallPaths::classData);
		server.on("j_shops/getRecommend", (params, store) -> page(list(store, "recommends"), params, 12));
		server.on("j_sys/getTag", (params, store) -> store.get("searchTags"));
		server.on("j_user/addShopCar", MallPaths::addShopCar);
		server.on("j_order/checkOrderGoods", MallPaths::checkOrder);
	}

	/** 商城首页: tile rows page by page, each connection filled from its shop or goods. */
	private static JsonElement homeModels(Map<String, String> params, JsonObject store) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement e : array(store, "mallModels")) {
			JsonObject model = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("id", text(model, "id"));
			row.add("sysTempId", model.get("sysTempId"));
			row.add("type", model.get("type"));
			row.addProperty("title", text(model, "title"));
			JsonArray conns = new JsonArray();
			for (JsonElement c : list(model, "listConn")) {
				JsonObject conn = c.getAsJsonObject().deepCopy();
				boolean isShop = conn.get("type").getAsInt() == 1;
				JsonObject target = find(store, isShop ? "shops" : "goods", isShop ? "id" : "goodsId", text(conn, "connId"));
				if (target != null) {
					conn.addProperty("title", text(target, isShop ? "shopName" : "goodsName"));
					conn.addProperty("introduce", isShop ? text(target, "simpleIntroduce") : "¥" + text(target, "showPrice"));
					conn.addProperty("imgUrl", text(target, isShop ? "shopLogo" : "goodsImg"));
					conns.add(conn);
				}
			}
			row.add("listConn", conns);
			rows.add(row);
		}
		return page(rows, params, 12);
	}

	/** 更多商家: the shops of a tile row, page by page. */
	private static JsonElement moreShops(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject model = find(store, "mallModels", "id", text(params.get("typeId")));
		if (model == null) {
			throw new ShopServer.Refused("模块不存在");
		}
		List<JsonElement> shops = new ArrayList<JsonElement>();
		for (JsonElement id : list(model, "moreIds")) {
			JsonObject shop = find(store, "shops", "id", id.getAsString());
			if (shop != null) {
				shops.add(shopItem(shop));
			}
		}
		return page(shops, params, 12);
	}

	/** 商铺主页: the shop with its counts and the user's follow state. */
	private static JsonElement shopHome(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject shop = shop(store, params.get("shopId"));
		JsonObject home = shopItem(shop);
		home.remove("id");
		home.addProperty("shopId", text(shop, "id"));
		for (String key : new String[] { "shopBgImg", "leve", "describeScore", "expressScore", "serverScore", "qualityScore" }) {
			home.add(key, shop.get(key));
		}
		int all = 0;
		int news = 0;
		for (JsonElement e : array(store, "goods")) {
			JsonObject goods = e.getAsJsonObject();
			if (text(goods, "shopId").equals(text(shop, "id"))) {
				all++;
				news += goods.get("isNew").getAsInt();
			}
		}
		home.addProperty("allGoods", String.valueOf(all));
		home.addProperty("newGoods", String.valueOf(news));
		home.addProperty("attentionCount", text(shop, "attentionCount"));
		home.addProperty("isAttention", follows(store, text(shop, "id"), text(params.get("userId"))) ? 1 : 0);
		return home;
	}

	/** Whether the user follows the shop (SYS_ATTIENTION: type 1, objType 1, which also moves attentionCount). */
	private static boolean follows(JsonObject store, String shopId, String userId) {
		for (JsonElement e : array(store, "attentions")) {
			JsonObject follow = e.getAsJsonObject();
			if (!userId.isEmpty() && userId.equals(text(follow, "userId")) && shopId.equals(text(follow, "objId"))
					&& "1".equals(text(follow, "type")) && "1".equals(text(follow, "objType"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 商品列表 and 搜索: filters by shopId, type (2 a shop's home picks, 3 its new arrivals),
	 * goodsName (words in the name), brandId (a brand or a combo), classId (a category or its
	 * sub-categories), modelId (a tile row's goods), goodsType (the home's picks); sorts by
	 * orderSell or orderPrice (asc/desc), new arrivals newest first.
	 */
	private static JsonElement goodsList(Map<String, String> params, JsonObject store) {
		String shopId = text(params.get("shopId"));
		String type = text(params.get("type"));
		String name = text(params.get("goodsName")).trim();
		String brandId = text(params.get("brandId"));
		String classId = text(params.get("classId"));
		String modelId = text(params.get("modelId"));
		List<String> classIds = new ArrayList<String>();
		if (!classId.isEmpty()) {
			classIds.add(classId);
			JsonObject top = find(store, "mallClasses", "id", classId);
			for (JsonElement sub : top == null ? new ArrayList<JsonElement>() : list(top, "subs")) {
				classIds.add(text(sub.getAsJsonObject(), "id"));
			}
		}
		JsonObject model = modelId.isEmpty() ? null : find(store, "mallModels", "id", modelId);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : array(store, "goods")) {
			JsonObject goods = e.getAsJsonObject();
			boolean keep = (shopId.isEmpty() || shopId.equals(text(goods, "shopId")))
					&& (!type.equals("2") || goods.get("home").getAsInt() == 1)
					&& (!type.equals("3") || goods.get("isNew").getAsInt() == 1)
					&& (!params.containsKey("goodsType") || goods.get("home").getAsInt() == 1)
					&& (name.isEmpty() || text(goods, "goodsName").contains(name))
					&& (brandId.isEmpty() || brandId.equals(text(goods, "brandId")) || contains(list(goods, "comboIds"), brandId))
					&& (classIds.isEmpty() || classIds.contains(text(goods, "classId")))
					&& (modelId.isEmpty() || (model != null && contains(list(model, "moreIds"), text(goods, "goodsId"))));
			if (keep) {
				found.add(goods);
			}
		}
		Comparator<JsonObject> order = null;
		if (params.containsKey("orderSell")) {
			order = Comparator.comparingInt(goods -> goods.get("sellCount").getAsInt());
			order = "asc".equals(params.get("orderSell")) ? order : order.reversed();
		} else if (params.containsKey("orderPrice")) {
			order = Comparator.comparingDouble(goods -> goods.get("nowPrice").getAsDouble());
			order = "asc".equals(params.get("orderPrice")) ? order : order.reversed();
		} else if (type.equals("3")) {
			order = Comparator.comparing((JsonObject goods) -> text(goods, "createTime")).reversed();
		}
		if (order != null) {
			found.sort(order);
		}
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject goods : found) {
			rows.add(goodsItem(goods));
		}
		return page(rows, params, 12);
	}

	/** 商品详情及商家: the goods' detail with its shop. */
	private static JsonElement goodsWithShop(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject goods = goods(store, params.get("goodsId"));
		JsonObject both = new JsonObject();
		both.add("shop", shopItem(shop(store, text(goods, "shopId"))));
		both.add("goods", detail(store, goods));
		return both;
	}

	/** 商品评论: type 0 all, 1 bad (0-1 stars), 2 middle (2-3), 3 good (4-5); newest first. */
	private static JsonElement comments(Map<String, String> params, JsonObject store) {
		String goodsId = text(params.get("goodsId"));
		int type = params.containsKey("type") ? Integer.parseInt(params.get("type")) : 0;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : array(store, "goodsComments")) {
			JsonObject comment = e.getAsJsonObject();
			if (goodsId.equals(text(comment, "goodsId")) && (type == 0 || type == grade(comment))) {
				found.add(comment);
			}
		}
		found.sort(Comparator.comparing((JsonObject comment) -> text(comment, "createTime")).reversed());
		return page(new ArrayList<JsonElement>(found), params, 12);
	}

	/** A comment's grade: 3 good (4-5 stars), 2 middle (2-3), 1 bad (0-1). */
	private static int grade(JsonObject comment) {
		int score = comment.get("goodsScore").getAsInt();
		return score >= 4 ? 3 : score >= 2 ? 2 : 1;
	}

	/** 商铺广告条 */
	private static JsonElement shopBanners(Map<String, String> params, JsonObject store) {
		JsonArray banners = new JsonArray();
		for (JsonElement e : array(store, "shopBanners")) {
			if (text(e.getAsJsonObject(), "shopId").equals(text(params.get("shopId")))) {
				banners.add(e);
			}
		}
		return banners;
	}

	/** 商城分类: the top categories. */
	private static JsonElement classes(Map<String, String> params, JsonObject store) {
		JsonArray classes = new JsonArray();
		for (JsonElement e : array(store, "mallClasses")) {
			classes.add(entry(e.getAsJsonObject()));
		}
		return classes;
	}

	/** 分类数据: a category's sub-categories page by page, and its brands. */
	private static JsonElement classData(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject top = find(store, "mallClasses", "id", text(params.get("id")));
		if (top == null) {
			throw new ShopServer.Refused("分类不存在");
		}
		List<JsonElement> subs = new ArrayList<JsonElement>();
		for (JsonElement sub : list(top, "subs")) {
			subs.add(entry(sub.getAsJsonObject()));
		}
		JsonArray brands = new JsonArray();
		for (JsonElement id : list(top, "brandIds")) {
			JsonObject brand = find(store, "brands", "id", id.getAsString());
			if (brand != null) {
				brands.add(entry(brand));
			}
		}
		JsonObject data = new JsonObject();
		data.add("classPage", page(subs, params, 12));
		data.add("branList", brands);
		return data;
	}

	/**
	 * 加入购物车: the spec combination (proId, a proMap entry id) must be on sale, or empty for goods
	 * without specs. The same goods and spec adds to the user's line.
	 */
	private static JsonElement addShopCar(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		String userId = text(params.get("userId"));
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		JsonObject goods = goods(store, params.get("goodsId"));
		if (!text(goods, "shopId").equals(text(params.get("shopId")))) {
			throw new ShopServer.Refused("商品不存在");
		}
		String proId = text(params.get("proId"));
		Double price = price(goods, proId);
		if (price == null) {
			throw new ShopServer.Refused(proId.isEmpty() ? "请选择商品规格" : "该商品已停止销售");
		}
		int count = Integer.parseInt(text(params.get("count")).isEmpty() ? "0" : params.get("count"));
		if (count < 1) {
			throw new ShopServer.Refused("商品数量不能少于1");
		}
		JsonArray lines = array(store, "shopCar");
		int next = 0;
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			if (userId.equals(text(line, "userId")) && text(goods, "goodsId").equals(text(line, "goodsId"))
					&& proId.equals(text(line, "proId"))) {
				line.addProperty("count", line.get("count").getAsInt() + count);
				return null;
			}
			String number = text(line, "id").replaceAll("\\D", "");
			next = Math.max(next, number.isEmpty() ? 0 : Integer.parseInt(number));
		}
		JsonObject line = new JsonObject();
		line.addProperty("id", "car" + (next + 1));
		line.addProperty("userId", userId);
		line.addProperty("shopId", text(goods, "shopId"));
		line.addProperty("goodsId", text(goods, "goodsId"));
		line.addProperty("proId", proId);
		line.addProperty("count", count);
		line.addProperty("addPrice", price);
		lines.add(line);
		return null;
	}

	/**
	 * 校验订单: orderCheck is an OrderCheckEntity. From the cart (shopBuyType not 1) each goods'
	 * proId is a cart line id; a line gone, or priced otherwise than the user last saw, sets
	 * isChange. Buying now (shopBuyType 1) proId is a spec combination id. The answer is the
	 * order to pay: the user's default address, each shop with its goods at today's prices, its
	 * postage and the coupons it takes, and all the user's usable coupons.
	 */
	private static JsonElement checkOrder(Map<String, String> params, JsonObject store) throws ShopServer.Refused {
		JsonObject check = JsonParser.parseString(text(params.get("orderCheck"))).getAsJsonObject();
		String userId = text(check, "userId");
		if (userId.isEmpty()) {
			throw new ShopServer.Refused("请先登录");
		}
		boolean buyNow = check.has("shopBuyType") && check.get("shopBuyType").getAsInt() == 1;
		boolean change = false;
		JsonArray shopBean = new JsonArray();
		for (JsonElement s : list(check, "shopBean")) {
			JsonObject shopSent = s.getAsJsonObject();
			JsonObject shop = shop(store, text(shopSent, "id"));
			JsonArray goodsList = new JsonArray();
			for (JsonElement g : list(shopSent, "goodsList")) {
				JsonObject sent = g.getAsJsonObject();
				int count = sent.has("count") ? sent.get("count").getAsInt() : 0;
				if (count < 1) {
					throw new ShopServer.Refused("商品数量不能少于1");
				}
				JsonObject goods = find(store, "goods", "goodsId", text(sent, "goodsId"));
				String spec = text(sent, "proId");
				if (!buyNow) {
					JsonObject line = find(store, "shopCar", "id", spec);
					if (line == null || !userId.equals(text(line, "userId"))) {
						change = true;
						continue;
					}
					spec = text(line, "proId");
				}
				Double price = goods == null ? null : price(goods, spec);
				if (price == null && buyNow) {
					throw new ShopServer.Refused("该商品已停止销售");
				}
				if (price == null) {
					change = true;
					continue;
				}
				if (!buyNow) {
					JsonObject line = find(store, "shopCar", "id", text(sent, "proId"));
					change |= line.has("addPrice") && line.get("addPrice").getAsDouble() != price;
				}
				JsonObject item = new JsonObject();
				item.addProperty("goodsId", text(goods, "goodsId"));
				item.addProperty("shopsId", text(goods, "shopId"));
				item.addProperty("goodsName", text(goods, "goodsName"));
				item.addProperty("goodsImgUrl", text(goods, "goodsImg"));
				item.addProperty("icon", text(goods, "goodsImg"));
				item.addProperty("nowPrice", price);
				item.add("oldPrice", goods.get("oldPrice"));
				item.addProperty("count", count);
				goodsList.add(item);
			}
			if (goodsList.size() > 0) {
				JsonObject shopOut = shopItem(shop);
				// the review's note per shop and the coupons applied to it start empty
				shopOut.remove("description");
				shopOut.add("goodsList", goodsList);
				shopOut.add("couponList", new JsonArray());
				shopBean.add(shopOut);
			}
		}
		if (shopBean.size() == 0 && !change) {
			throw new ShopServer.Refused("请选择要购买的商品");
		}
		JsonObject order = new JsonObject();
		order.addProperty("userId", userId);
		JsonObject address = null;
		for (JsonElement e : array(store, "addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (userId.equals(text(a, "userId")) && (address == null || "0".equals(text(a, "state")))) {
				address = a;
			}
		}
		if (address != null) {
			order.add("address", address.deepCopy());
		}
		order.add("shopBean", shopBean);
		order.addProperty("shopBuyType", buyNow ? 1 : 2);
		order.add("userCoupon", coupons(store, userId, null));
		JsonObject result = new JsonObject();
		result.addProperty("isChange", change);
		result.add("orderEntity", order);
		return result;
	}

	/** The user's usable coupons (state 0): all, or those a shop of that base type takes (type 1 or its shopTypeId). */
	private static JsonArray coupons(JsonObject store, String userId, String shopBaseType) {
		JsonArray coupons = new JsonArray();
		for (JsonElement e : array(store, "coupons")) {
			JsonObject coupon = e.getAsJsonObject();
			if (userId.equals(text(coupon, "userId")) && "0".equals(text(coupon, "state")) && (shopBaseType == null
					|| "1".equals(text(coupon, "type")) || shopBaseType.equals(text(coupon, "shopTypeId")))) {
				coupons.add(coupon.deepCopy());
			}
		}
		return coupons;
	}

	/** The unit price of a spec combination (proMap entry id), or of goods without specs (empty id); null when not on sale. */
	static Double price(JsonObject goods, String proId) {
		JsonElement proMap = goods.get("proMap");
		boolean specs = proMap != null && proMap.isJsonObject();
		if (proId.isEmpty()) {
			return specs ? null : Double.valueOf(goods.get("nowPrice").getAsDouble());
		}
		if (specs) {
			for (Map.Entry<String, JsonElement> e : proMap.getAsJsonObject().entrySet()) {
				if (proId.equals(text(e.getValue().getAsJsonObject(), "id"))) {
					return e.getValue().getAsJsonObject().get("nowPrice").getAsDouble();
				}
			}
		}
		return null;
	}

	/** A goods' detail in NewGoodsInfoDetailEntity form, with its comment counts. */
	private static JsonElement detail(JsonObject store, JsonObject goods) {
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "goodsId", "goodsName", "goodsImg", "oldPrice", "nowPrice", "showPrice", "simpleIntroduce", "proList", "proMap" }) {
			detail.add(key, goods.get(key));
		}
		JsonArray images = new JsonArray();
		for (JsonElement url : list(goods, "images")) {
			JsonObject image = new JsonObject();
			image.add("goodsImgUrl", url);
			images.add(image);
		}
		detail.add("goodsImgList", images);
		JsonObject text = new JsonObject();
		text.addProperty("goodsId", text(goods, "goodsId"));
		text.addProperty("goodsNorms", text(goods, "norms"));
		text.addProperty("goodsIntroduce", text(goods, "introduce"));
		detail.add("goodsDitail", text);
		int[] grades = new int[4];
		for (JsonElement e : array(store, "goodsComments")) {
			JsonObject comment = e.getAsJsonObject();
			if (text(comment, "goodsId").equals(text(goods, "goodsId"))) {
				grades[0]++;
				grades[grade(comment)]++;
			}
		}
		JsonObject counts = new JsonObject();
		counts.addProperty("allEvalCount", grades[0]);
		counts.addProperty("goodEvalCount", grades[3]);
		counts.addProperty("middleEvalCount", grades[2]);
		counts.addProperty("badEvalCount", grades[1]);
		counts.addProperty("goodRatio", grades[0] == 0 ? 100 : Math.round(grades[3] * 100f / grades[0]));
		detail.add("goodsEvaluateCount", counts);
		JsonObject shop = find(store, "shops", "id", text(goods, "shopId"));
		detail.addProperty("shopType", shop == null ? 0 : Integer.parseInt(text(shop, "shopBaseType")));
		return detail;
	}

	/** A goods in NewGoodsBaseInfoEntity form (the lists' rows). */
	private static JsonObject goodsItem(JsonObject goods) {
		JsonObject item = new JsonObject();
		for (String key : new String[] { "goodsId", "shopId", "goodsName", "goodsImg", "simpleIntroduce", "sellCount" }) {
			item.add(key, goods.get(key));
		}
		item.add("price", goods.get("nowPrice"));
		return item;
	}

	/** A shop in ShopHomeItemEntity form. */
	private static JsonObject shopItem(JsonObject shop) {
		JsonObject item = new JsonObject();
		for (String key : new String[] { "id", "shopName", "shopLogo", "simpleIntroduce", "description", "detialAddress", "shopBaseType", "isBusiness", "shopPostage" }) {
			item.add(key, shop.get(key));
		}
		return item;
	}

	/** A category, brand or combo in MallClassifyEntity form. */
	private static JsonObject entry(JsonObject from) {
		JsonObject entry = new JsonObject();
		entry.addProperty("id", text(from, "id"));
		entry.addProperty("clazzName", text(from, "clazzName"));
		entry.addProperty("icon", text(from, "icon"));
		return entry;
	}

	private static JsonObject shop(JsonObject store, String shopId) throws ShopServer.Refused {
		JsonObject shop = find(store, "shops", "id", text(shopId));
		if (shop == null) {
			throw new ShopServer.Refused("店铺不存在");
		}
		return shop;
	}

	private static JsonObject goods(JsonObject store, String goodsId) throws ShopServer.Refused {
		JsonObject goods = find(store, "goods", "goodsId", text(goodsId));
		if (goods == null) {
			throw new ShopServer.Refused("商品不存在");
		}
		return goods;
	}

	private static boolean contains(List<JsonElement> list, String value) {
		for (JsonElement e : list) {
			if (value.equals(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

}
