package com.mi.great.features.questionnaire.domain

class Answer(val action: Action, val image: String, val label: String, val questionLink: Int) {

    override fun equals(other: Any?): Boolean { if (this === other) return true; if (
                other !is Answer) return false
        // Action equality counts too, so answers that differ only in action data are unequal.
        return action == other.action && image == other.image && label == other.label &&
                questionLink == other.questionLink
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + questionLink
        return result
    }

    override fun toString(): String =
            "Answer(action=$action, image=$image, label=$label, questionLink=$questionLink)"
}
