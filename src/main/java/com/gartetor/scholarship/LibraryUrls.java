/*
 * Holds the host names and request templates of a mobile library client as public, mutable static
 * strings. Many templates are built by joining a host field, mobileJsonPath and a path. Their
 * first values therefore come from the default hosts, set once at class initialization in
 * declaration order. configureHosts overwrites the seven hosts and then rebuilds the host-based
 * templates from its arguments. Templates it does not assign keep the hosts they started with. The
 * templates use java.util.Formatter placeholders (%s, %d, %02d), and many end with an open
 * parameter such as Pages= so a page number can be appended after formatting.
 */
package com.gartetor.scholarship;

/**
 * Every member is static, so all code that reads these fields shares one set of values, and any
 * reassignment is seen everywhere at once.
 */
public class LibraryUrls
{
    /**
     * Default hosts, each replaced by configureHosts. No template in this class is built from
     * mobileHost, so changing it alters no URL here.
     */
    public static String mobileHost    = "m.library.example";
    public static String bookHost      = "book.m.library.example";
    public static String engHost       = "eng.m.library.example";
    public static String jourHost      = "jour.m.library.example";
    public static String newspaperHost = "newspaper.m.library.example";
    public static String qwHost        = "qw.m.library.example";
    public static String mcHost        = "mc.m.library.example";
    
    /**
     * Shared path for the JSON endpoints. configureHosts reads it but never assigns it, so rebuilt
     * templates pick up whatever value it holds at call time.
     */
    public static String mobileJsonPath = "/views/specific/mobilejson";

    /**
     * Fixed host and port that configureHosts does not touch. %s takes the search word, and the
     * page number goes after the trailing p.pageNum=.
     */
    public static String newsSearchUrl = "http://dx.search.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
    public static String webpageSearchUrl = "http://dx.search.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
    
    public static String apkPageUrl = "http://static.apk.hiapk.com/html/2012/11/1006655.html";

    /**
     * Four placeholders in order: search domain (%s), classify id (%d), the value placed inside
     * the formula (%s) and the search word (%s). When formatted, each doubled %% becomes a single
     * %, so the formula stays percent-encoded around the inserted value. searchNum= is left open
     * for a count to be appended.
     */
    public static String hisfavSearchUrl = "http://"
            + mcHost
            + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";

    // Replaces the hosts and rebuilds the URLs that depend on them.
    public static void configureHosts(String mobileHost, String bookHost,
            String engHost, String jourHost, String newspaperHost, String qwHost, String mcHost)
    {
        // The parameters shadow the static fields, so the class-qualified names are required. A
        // bare mobileHost = mobileHost would assign the parameter to itself and leave the field
        // unchanged.
        LibraryUrls.mobileHost = mobileHost;
        LibraryUrls.bookHost = bookHost;
        LibraryUrls.engHost = engHost;
        LibraryUrls.jourHost = jourHost;
        LibraryUrls.newspaperHost = newspaperHost;
        LibraryUrls.qwHost = qwHost;
        LibraryUrls.mcHost = mcHost;

        // Field initializers run only once, so without this rebuild the template would keep the
        // mcHost it was built with at class initialization.
        hisfavSearchUrl = "http://" + mcHost
                + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";

        // The current* fields are separate copies, so reassigning a host field directly would not
        // update them; only this method keeps the two in step.
        currentBookHost = bookHost;
        currentJourHost = jourHost;
        currentNewspaperHost = newspaperHost;

        // The templates below are built from the parameters, which equal the fields just assigned,
        // and they use the current mobileJsonPath.
        bookSearchIphoneUrl = "http://" + bookHost + mobileJsonPath
                + "/searchbookforiphone.jsp?json=mjson&";

        bookDetailUrl = "http://" + engHost + mobileJsonPath
                + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";

        bookClassifyUrl = "http://" + bookHost + mobileJsonPath
                + "/bookclassifybyjson.jsp?json=mjson&";

        bookSearchByClassUrl = "http://" + bookHost
                + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";

        // Several rebuilt values differ from their declared ones even for the same host. This one,
        // journalClassifyUrl, qwSearchUrl, thesisSearchUrl and otherGcSearchUrl gain json=mjson,
        // and bookClassifyUrl gains a trailing &. A first call therefore changes these strings
        // even when the default hosts are passed.
        journalSearchUrl = "http://" + bookHost
                + "/jsonsearch.jsp?json=mjson&sw=%s&channel=searchJour&Sort=1&Pages=";

        // The portal host is fixed here and in the declaration. Only the json=mjson suffix is
        // added, and %d takes the school id.
        hotJournalUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour&json=mjson";

        journalInfoByDxidUrl = "http://" + jourHost + mobileJsonPath
                + "/searJourInfobydxid.jsp?dxNumber=%s&json=mjson";

        journalDetailUrl = "http://" + engHost + mobileJsonPath
                + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s&json=mjson";

        journalClassifyUrl = "http://" + jourHost + mobileJsonPath
                + "/jourclassifybyjson.jsp?json=mjson&";

        // The two magazine search templates differ only in the choren flag (0 here, 1 below). %s
        // is the query and %d the page.
        magazineSearchUrl = "http://" + engHost
                + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";

        magazineSearchChorenUrl = "http://" + engHost
                + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";

        // Three placeholders: the magid string, then the page and the unit id as integers. Passing
        // a String for either %d throws IllegalFormatConversionException.
        journalIssueUrl = "http://"
                + jourHost
                + mobileJsonPath
                + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";

        latestJournalIssueUrl = "http://" + engHost + mobileJsonPath
                + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";

        journalByMagUrl = "http://" + jourHost + mobileJsonPath
                + "/searchJourInfobyjson.jsp?magid=%s&json=mjson";

        journalByMagUrl = "http://" + jourHost + mobileJsonPath
                + "/searchJourInfobyjson.jsp?magid=%s&json=mjson";

        // The path is written out literally instead of using mobileJsonPath, so changing
        // mobileJsonPath does not affect this template.
        magYearUrl = "http://" + engHost
                + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s&json=mjson";

        journalYearUrl = "http://" + jourHost + mobileJsonPath
                + "/searchJourInfobyjson.jsp?magid=%s&year=%s&json=mjson";

        magYearByJsonUrl = "http://" + engHost + mobileJsonPath
                + "/searchFMagYearByJson.jsp?magid=%s&year=%s&json=mjson";

        // The jourid, year and qihao values fill the three %s, and the page number is appended
        // after Pages=. The eng-host variant below names its year parameter sectyear.
        journalIssueListUrl = "http://"
                + jourHost
                + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";

        fJournalIssueListUrl = "http://"
                + engHost
                + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";

        // Five placeholders in order: sw and allsw (%s), Field and isort (%d), then bCon (%s),
        // with the page appended last.
        newspaperSearchUrl = "http://"
                + newspaperHost
                + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk&bCon=%s&Pages=";

        newspaperHotUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np&json=mjson";

        newspaperClassifyUrl = "http://" + newspaperHost + mobileJsonPath
                + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20&json=mjson";

        newspaperInfoUrl = "http://" + newspaperHost + mobileJsonPath
                + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d&json=mjson";

        newspaperDateUrl = "http://" + newspaperHost + mobileJsonPath
                + "/searchNpDatebyjson.jsp?npid=%s&json=mjson";

        // The date part pads month and day to two digits. Formatting with a year, 3 and 7 yields
        // year.03.07, and values of 100 or more print all their digits.
        newspaperIssueUrl = "http://" + newspaperHost
                + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";

        qwSearchUrl = "http://" + qwHost + "/json?json=mjson&channel=goqw.jsp&sw=%s&xc=json&Page=";

        thesisSearchUrl = "http://" + bookHost
                + "/jsonsearch.jsp?json=mjson&sw=%s&channel=searchThesis&Pages=";

        addCommentUrl = "http://" + mcHost
                + "/api/note/comment/addCommentAPI.jspx?dxid=%s&title=%s&bookname=%s&detail=%s";

        otherGcSearchUrl = "http://" + bookHost + mobileJsonPath + "/searchothergc.jsp?json=mjson&";

        opacLinkUrl = "http://" + mcHost + "/api/opac/showOpacLink.jspx?newSign";

        // Two %s values: the search word, then the gcdomain.
        gcSearchUrl = "http://"
                + bookHost
                + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";

        bookSearchTypeUrl = "http://" + bookHost
                + "/search?channel=search&json=mjson&searchtype=1";

        fBookSearchUrl = "http://" + engHost + "/searchFBook?channel=searchFBook&json=mjson";

        journalSearchByUnitUrl = "http://" + jourHost
                + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";

        fJournalSearchUrl = "http://" + engHost + "/searchFJour?channel=searchFJour&json=mjson";

        journalDetailJsonUrl = "http://" + jourHost + mobileJsonPath
                + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";
    }

    /**
     * These initializers run in textual order after the host fields, so they capture the defaults.
     * A simple-name reference placed before the host declarations would not compile as a forward
     * reference.
     */
    public static String currentBookHost        = bookHost;
    public static String currentJourHost        = jourHost;
    public static String currentNewspaperHost   = newspaperHost;
    /**
     * A query fragment that begins with &, so it can only follow a URL that already has a query
     * string. configureHosts leaves it unchanged.
     */
    public static String jpageSizeParam         = "&jpagesize=24";

    public static String bookClassifyUrl        = "http://" + bookHost + mobileJsonPath
                                                        + "/bookclassifybyjson.jsp?json=mjson";
    
    public static String bookSearchByClassUrl   = "http://" + bookHost
                                                        + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";

    /**
     * The page size is the third placeholder (%d). configureHosts does not rebuild this template,
     * so it keeps the book host from class initialization.
     */
    public static String bookSearchPagedUrl     = "http://" + bookHost
                                                        + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d&jpagesize=%d";

    @Deprecated
    public static String journalSearchUrl       = "http://" + bookHost
                                                        + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";

    public static String hotJournalUrl          = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";

    public static String journalInfoByDxidUrl   = "http://" + jourHost + mobileJsonPath
                                                        + "/searJourInfobydxid.jsp?dxNumber=%s";

    
    public static String journalDetailUrl       = "http://" + engHost + mobileJsonPath
                                                        + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";

    public static String journalDetailJsonUrl   = "http://" + jourHost + mobileJsonPath
                                                        + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";

    public static String journalClassifyUrl = "http://" + jourHost + mobileJsonPath
                                                        + "/jourclassifybyjson.jsp";
    
    public static String magazineSearchUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
    
    public static String magazineSearchChorenUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
    
    public static String journalIssueUrl        = "http://"
                                                        + jourHost
                                                        + mobileJsonPath
                                                        + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";

    public static String latestJournalIssueUrl  = "http://" + engHost + mobileJsonPath
                                                        + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";

    public static String journalByMagUrl        = "http://" + jourHost + mobileJsonPath
                                                        + "/searchJourInfobyjson.jsp?magid=%s";

    public static String magYearUrl             = "http://" + engHost
                                                        + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";

    public static String journalYearUrl         = "http://" + jourHost + mobileJsonPath
                                                        + "/searchJourInfobyjson.jsp?magid=%s&year=%s";

    public static String magYearByJsonUrl       = "http://" + engHost + mobileJsonPath
                                                        + "/searchFMagYearByJson.jsp?magid=%s&year=%s";

    /**
     * Identical to the value configureHosts assigns, so only a host change alters it.
     */
    public static String journalIssueListUrl    = "http://"
                                                        + jourHost
                                                        + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";

    public static String fJournalIssueListUrl   = "http://"
                                                        + engHost
                                                        + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";

    public static String qwSearchUrl            = "http://" + qwHost
                                                        + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";

    /**
     * A fixed & fragment, meant to be appended to a URL that already has a query string.
     */
    public static String pageSizeSuffix         = "&ps=50";

    /**
     * All four topic templates use a fixed host. The search one takes a keyword (%s), the category
     * search one a category id (%s), and the hot one a count (%d).
     */
    public static String elnorenSearchUrl      = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&kw=%s";

    public static String elnorenCategoryUrl    = "http://www.topics.example/ipad/getdata.aspx?action=cate&u=&type=1";

    public static String elnorenCategorySearchUrl = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&cate=%s&count=10";

    public static String elnorenHotUrl         = "http://www.topics.example/ipad/getdata.aspx?action=hot&page=1&count=%d&u=&type=2";

    /**
     * Split across two literals, but it joins into the same string that configureHosts builds.
     */
    public static String newspaperSearchUrl     = "http://"
                                                        + newspaperHost
                                                        + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk"
                                                        + "&bCon=%s&Pages=";

    public static String newspaperHotUrl        = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";

    public static String newspaperClassifyUrl   = "http://" + newspaperHost + mobileJsonPath
                                                        + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";

    public static String newspaperInfoUrl       = "http://" + newspaperHost + mobileJsonPath
                                                        + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";

    public static String newspaperDateUrl       = "http://" + newspaperHost + mobileJsonPath
                                                        + "/searchNpDatebyjson.jsp?npid=%s";

    public static String newspaperIssueUrl      = "http://"
                                                        + newspaperHost
                                                        + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";

    public static String thesisSearchUrl        = "http://" + bookHost
                                                        + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";

    /**
     * The portal action URLs use a fixed host that configureHosts never touches. Each names its
     * action in the query.
     */
    public static String localBookShelfUrl      = "http://m.portal.example/mobilelibraryactions?action=local_book_shelf";

    /**
     * Relative, with no scheme or host, so it must be resolved against a base before it is
     * requested.
     */
    public static String logoutPath             = "logout.jspx?backurl=/component/blank.jsp";

    public static String browseHistoryUrl       = "http://m.portal.example/mobilelibraryactions?action=browse_history";

    public static String searchHistoryUrl       = "http://m.portal.example/mobilelibraryactions?action=search_history";

    public static String readUrl                = "http://m.portal.example/mobilelibraryactions?action=read";

    /**
     * This one ends at &param with no =, while readAbstractUrl below ends at url= so a value can
     * be appended directly.
     */
    public static String readAbstractParamUrl   = "http://m.portal.example/mobilelibraryactions?action=read_abstract&param";

    public static String readAbstractUrl        = "http://m.portal.example/mobilelibraryactions?action=read_abstract&url=";

    public static String downloadUrl            = "http://m.portal.example/mobilelibraryactions?action=download";

    /**
     * Has neither a leading & nor a ?, so the caller must supply the separator.
     */
    public static String shownvParam            = "shownv=false";

    public static String documentTransmitUrl    = "http://m.portal.example/mobilelibraryactions?action=document_transmit";

    public static String bookSearchIphoneUrl    = "http://" + bookHost + mobileJsonPath
                                                        + "/searchbookforiphone.jsp?json=mjson&";

    public static String bookDetailUrl          = "http://" + engHost + mobileJsonPath
                                                        + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";

    /**
     * Both submit URLs end with ?, so query parameters are appended without a separator.
     */
    public static String bookSubmitUrl          = "http://www.cloudlib.example/booksubmit.do?";
    
    public static String magSubmitUrl           = "http://www.cloudlib.example/magsubmit.do?";

    public static String vImageUrl              = "http://www.cloudlib.example/vImage.jsp?border=no&mobile=3g";

    public static String addCommentUrl          = "http://" + mcHost
                                                        + "/api/note/comment/addCommentAPI.jspx?dxid=%s&title=%s&bookname=%s&detail=%s";

    public static String otherGcSearchUrl       = "http://" + bookHost + mobileJsonPath
                                                        + "/searchothergc.jsp?";

    /**
     * Four placeholders: stpage and etpage (%s), fbf.mulutag (%d), fbf.verifycode (%s). The
     * leading & means it goes after a URL that already has a query string.
     */
    public static String gcPageParams           = "&stpage=%s&etpage=%s&fbf.mulutag=%d&fbf.verifycode=%s";

    /**
     * Identical to the value configureHosts assigns.
     */
    public static String gcSearchUrl            = "http://"
                                                        + bookHost
                                                        + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";

    public static String opacLinkUrl            = "http://" + mcHost
                                                        + "/api/opac/showOpacLink.jspx?newSign";

    public static String bookSearchTypeUrl      = "http://" + bookHost
                                                        + "/search?channel=search&json=mjson&searchtype=1";

    public static String fBookSearchUrl         = "http://" + engHost
                                                        + "/searchFBook?channel=searchFBook&json=mjson";

    public static String journalSearchByUnitUrl = "http://"
                                                        + jourHost
                                                        + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";

    public static String fJournalSearchUrl      = "http://" + engHost
                                                        + "/searchFJour?channel=searchFJour&json=mjson";

    /**
     * The book host is written out literally, so configureHosts does not change this URL. Its
     * three %s take dxNumber, unitid and enc.
     */
    public static String bookDownloadUrl        = "http://book.m.library.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&unitid=%s&enc=%s&showdown=1";

    /**
     * The mc host is written out literally, so it stays fixed when mcHost changes. Formatting
     * inserts body, email, phone and name unchanged, so characters such as & or spaces must be
     * encoded before they are passed.
     */
    public static String feedbackUrl            = "http://mc.m.library.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
}
