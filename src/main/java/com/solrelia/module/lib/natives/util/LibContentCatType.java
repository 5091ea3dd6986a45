package com.solrelia.module.lib.natives.util;

/**
 * Amax Content 分类定义
 *
 */
public enum LibContentCatType {
	
	//==================================书籍==========================
	Book_Reasoning("1"),						// 推理
	/**
	 * Each constant carries a numeric code string, and the order of declaration does not have to
	 * match the codes.
	 */
	Book_Horror("2"),							// 恐怖
	Book_Romance("3"),							// 言情
	Book_History("4"),							// 历史
	Book_Career_Story("5"),						// 职场故事
	Book_Officialdom("6"),						// 官场
	Book_Military("7"),							// 军事
	Book_Fantasy("8"),							// 玄幻
	Book_Science_Fiction("9"),					// 科幻
	Book_Martial_Arts_Novels("10"),				// 武侠小说
	Book_Youth("11"),							// 青春
	Book_Lesbian("12"),							// 同性
	Book_Chinese_Classics("13"),				// 中国古典
	Book_World_Classics("14"),					// 世界名著
	Book_Life_Knowledge("15"),					// 生活知识
	Book_Social_Science("16"),					// 社会科学
	Book_Cartoon("17"),							// 漫画
	Book_Philosophy("18"),						// 哲学
	Book_Marriage("19"),						// 婚恋
	/**
	 * Codes 20 and 28 are not used, so a code cannot be worked out from ordinal().
	 */
	Book_Financing("21"),						// 理财
	Book_Psychology("22"),						// 心理学
	Book_Children_Education("23"),				// 儿童教育
	Book_Parenting_Knowledge("24"),				// 育儿常识
	Book_Travel("25"),							// 旅游
	Book_Cooking("26"),							// 烹饪
	Book_Health_Care("27"),						// 保健养生
	Book_Home_Decoration("29"),					// 家居装饰
	Book_Examination("30"),						// 考试
	Book_Foreign_Language("31"),				// 外语
	Book_Dictionary("32"),						// 工具书
	Book_Motivational_Book("33"),				// 励志
	Book_Medical_Science("34"),					// 医学
	Book_Science("35"),							// 科普
	Book_Computer("36"),						// 计算机
	Book_Art("37"),								// 美术
	Book_Sports("38"),							// 体育运动
	Book_Entertainment("39"),					// 娱乐明星
	Book_Journal("40"),							// 期刊

	//==================================听听看==========================
	Listen_Current_Politics("41"),              // 时事政治
	/**
	 * Listen codes go on straight from Book_Journal's 40 and run to 61. Codes must stay unique
	 * across all groups, because setCat sends only the code.
	 */
	Listen_Audiobooks("42"),                    // 有声书
	Listen_Literature("43"),                    // 文学
	Listen_Chinese_Opera("44"),                 // 戏曲
	Listen_Pop_Music("45"),                     // 流行音乐
	Listen_Crosstalk("46"),                     // 相声小品
	Listen_Kid("47"),                           // 儿童
	Listen_Foreign_Language("48"),              // 外语
	Listen_Entertainment("49"),                 // 娱乐八卦
	Listen_Humanities("50"),                    // 人文社科
	Listen_Commerce("51"),                      // 经济商业
	Listen_IT("52"),                            // IT科技
	Listen_Professional_Skills("53"),           // 职业技能
	Listen_Fanmusic("54"),                      // 动漫音乐
	Listen_Health_Care("55"),                   // 保健养生
	Listen_Fashion_Lifestyle("56"),             // 时尚生活
	Listen_Emotional_Subject("57"),             // 情感话题
	Listen_Radio_Play("58"),                    // 广播剧
	Listen_Radio_Programs("59"),                // 电台节目
	Listen_Lecture_Room("60"),                  // 讲坛
	Listen_Others("61"),                        // 其他


	//====================================资讯==========================
	News_Current_Politics_And_Hotspot("62"),
	News_Finance("63"),
	News_Military("64"),
	News_History("65"),
	News_Society("66"),
	News_Science("67"),
	News_Culture("68"),
	News_Sports("69"),
	News_Entertainment("70"),
	/**
	 * News_Encyclopedia is declared among 62–70 but carries 81. values() order is therefore not
	 * code order.
	 */
	News_Encyclopedia("81"),

	News_Stocks("71"),
	News_Automobile("72"),
	News_Real_Estate("73"),
	News_Education("74"),
	News_Digital_Products("75"),
	News_Woman("76"),
	News_Forum("77"),
	News_Video("78"),
	News_Travel("79"),
	News_Home_Furnishings("80"),



	/**
	 * The News codes go on from 82, since 81 is already taken above.
	 */
	News_Games("82"),
	News_Health("83"),
	News_City("84"),
	News_Charity("85"),
	News_Constellation("86"),
	News_Lottery("87"),
	News_Others("88"),

	//=================================视频==========================
	Video_Tv_Play("89"),                  // 电视剧
	Video_Movie("90"),                    // 电影
	Video_Variety_Show("91"),             // 综艺
	Video_Music("92"),                    // 音乐
	Video_Documentary("93"),              // 纪录片
	Video_Cartoon("94"),                  // 动漫
	Video_Education("95"),                // 教育
	Video_Sports("96"),                   // 体育
	Video_Finance("97"),                  // 理财
	Video_Information("98"),              // 资讯
	Video_Entertainment("99"),            // 娱乐八卦
	Video_Automobile("100"),              // 汽车
	Video_Science("101"),                 // 科普
	Video_Life("102"),                    // 生活
	Video_Games("103"),                   // 游戏
	Video_Fashion("104"),                 // 时尚
	Video_Travel("105"),                  // 旅游
	Video_Parent_Child("106"),            // 亲子
	Video_Comedy("107"),                  // 搞笑
	Video_Micro_Movie("108"),             // 微电影
	Video_Internet_Drama("109"),          // 网络剧
	Video_Flickr("110"),
	Video_Initiative_Video("111"),        // 自制视频
	Video_Advertisement("112"),           // 广告
	Video_Others("113");					// 其他


	/**
	 * This is the code that LibContent.setCat joins into its comma list. The field is
	 * package-private and not final, so code in this package can change it at runtime.
	 */
	String amax_value = null; 
	
	/**
	 * The parameter is the code string, not the name of the constant.
	 */
	private LibContentCatType(String name){
		amax_value = name;
	}	
}
