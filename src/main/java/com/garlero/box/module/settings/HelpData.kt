/*
 * Builds the fixed help content as grouped questions and answers. Each call to getData creates a
 * new list and fills it with four groups in a fixed order: account and mnemonic questions,
 * security, inheritance, then upload and download. Each group pairs a heading with its own list of
 * ProblemBean question-and-answer pairs. No state is kept between calls.
 */
package com.garlero.box.module.settings

import com.garlero.box.common.bean.HelpProblemBean
import com.garlero.box.common.bean.ProblemBean

class HelpData {

    companion object {

        /**
         * Reached through the companion object, so no HelpData instance is needed. The order of
         * the add calls below is the order of the returned list.
         */
        fun getData(): MutableList<HelpProblemBean> {

            val list = mutableListOf<HelpProblemBean>()

            // Each group gets its own inner list, so changing one group's questions never affects
            // another group.
            val problemList = mutableListOf<ProblemBean>()
            problemList.add(
                ProblemBean(
                    "什么是助记词？",
                    "您好，助记词是区块链技术的基础，由2048个词组成，本软件在手机端随机生成12个词作为用户账号，且助记词是账号使用者的唯一证明，请妥善保管您的助记词。"
                )
            )
            problemList.add(
                ProblemBean(
                    "系统有保存我的助记词吗？",
                    "您好，助记词是账号使用者的唯一证明，系统不保存任何用户的助记词！助记词是用户创建账号时在前端生成或用户登录时自主导入助记词，系统不记录任何用户助记词，请您妥善保管您的助记词，遗失无法找回。"
                )
            )
            problemList.add(
                ProblemBean(
                    "助记词忘记了怎么找回？",
                    "您好，因为系统不会记录用户助记词，所以助记词丢失无法找回，请妥善保管您的助记词。"
                )
            )
            problemList.add(
                ProblemBean(
                    "手势忘记了怎么办？",
                    "您好，手势登录忘记了可以在快捷进入页面点击导入助记词，输入助记词之后重新设置快捷登录手势。"
                )
            )
            problemList.add(
                ProblemBean(
                    "助记词怎么保存比较好？",
                    "您好，建议助记词用纸写下来，多备份几份或者拆分保存在您认为安全的地方。"
                )
            )
            // A group is added only after all its questions are in place, so the account group is
            // always element 0 of the result.
            list.add(HelpProblemBean("账号问题", problemList))


            var securityList = mutableListOf<ProblemBean>()
            securityList.add(
                ProblemBean(
                    "我上传的资料安全吗？",
                    "您好，通过以钛箱上传的资料都经过加密的，只有您自己的私钥能解密，包括后台人员也无法查看您的数据，所以您的资料绝对安全！"
                )
            )
            securityList.add(
                ProblemBean(
                    "我的上传的文件保存在哪？",
                    "您好，通过以钛箱上传的资料都会先经过加密，然后通过区块链分布式保存在不同节点上，加密文件只有用户私钥能解密，确保文件安全性。"
                )
            )
            // The security group becomes element 1, holding two questions.
            list.add(HelpProblemBean("安全问题", securityList))

            var passageList = mutableListOf<ProblemBean>()
            passageList.add(
                ProblemBean(
                    "我发起的传承文件待传承状态时对方能不能看到？",
                    "您好，只有到了您设定的传承时间后，继承人才能看到您的传承文件，这期间您可以修改传承内容和传承时间。"
                )
            )
            passageList.add(
                ProblemBean(
                    "为什么会员时间必须大于传承时间半年以上？",
                    "您好，为了确保继承人能收到传承文件，传承文件在到传承时间后仍有一年的时间被继承人接收。若传承到传承时间后半年，会员没有续费了，平台仍会将传承文件保留半年。"
                )
            )
            // The inheritance group becomes element 2, holding two questions.
            list.add(HelpProblemBean("传承问题", passageList))

            var problemUploadList = mutableListOf<ProblemBean>()
            problemUploadList.add(
                ProblemBean(
                    "为什么上传下载速度慢？",
                    "您好，由于以钛箱是加密型的区块链应用，比传统某盘应用多了加解密、上下链操作，所以上传下载功能会花多一点时间。另外您的上传下载速度，受限于您的网络运营商和网络带宽，带宽越大传输速度越快。同时使用网络的程序越多，上传下载的速度也越慢。您可以关闭其他占用网络的程序运行以便进行上传下载。如仍传输速度慢，有可能您的网络被限速（公司、校园等）。"
                )
            )
            problemUploadList.add(
                ProblemBean(
                    "我上次上传下载的文件打开APP后为什么还没有或不能查看？",
                    "您好，由于数据的上传下载需要加密上链或解密下载等，需要时间，请在操作后允许以钛箱在后台运行，否则您下次进入后APP还会持续上次的操作。"
                )
            )
            list.add(HelpProblemBean("上传下载问题", problemUploadList))

            // Returns four groups holding 5, 2, 2 and 2 questions, 11 in total. The list is new on
            // every call, so a caller may change it without affecting later calls.
            return list
        }
    }
}
